package com.evtetec.context;

/**
 * The {@link Context} of the request the current thread serves.
 */
public class ContextFactory {

    private static final ThreadLocal<Context> CONTEXT = new ThreadLocal<Context>();

    /** The current request's context; null outside a request. */
    public static Context getContext() {
        return CONTEXT.get();
    }

    static void bind(Context context) {
        CONTEXT.set(context);
    }

    static void unbind() {
        CONTEXT.remove();
    }
}
