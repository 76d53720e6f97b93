package stubs;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for the sign-in service: a plain account for each kind of login, kept while the app runs. */
public final class SignIn {
    private static final Map<Integer, String> accounts = new HashMap<>();

    private SignIn() {}

    /** Signs in with the login of that index: its account's name. */
    public static String signIn(int idx) {
        return accounts.computeIfAbsent(idx, i -> "player" + i + "-" + UUID.randomUUID().toString().substring(0, 8));
    }
}
