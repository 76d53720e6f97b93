package stubs;

/** Reads back what the stand-in engine, stubs/engine.c, received: one line a call. */
public final class Engine {
    private Engine() {}

    /** The calls recorded since the last take, as "Name(arg, arg, ...)" lines; the record is cleared. */
    public static native String take();
}
