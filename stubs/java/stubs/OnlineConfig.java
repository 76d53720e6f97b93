package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/** Stand-in for the online-config service: update() fetches the parameters from online_config.properties. */
public final class OnlineConfig {
    private static final Properties params = new Properties();

    private OnlineConfig() {}

    public static void update() {
        try (InputStream in = OnlineConfig.class.getResourceAsStream("/online_config.properties")) {
            params.clear();
            params.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The parameter's value since the last update, or null. */
    public static String get(String key) {
        return params.getProperty(key);
    }
}
