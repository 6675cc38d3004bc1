/*
 * Creates and decorates RxJava schedulers through two optional hooks held in volatile static
 * fields. initScheduler either runs the supplied Callable directly or passes it to the init hook,
 * and in both cases rejects a null result. decorateScheduler returns its argument unchanged unless
 * a schedule hook is set. Exceptions thrown by hooks or callables are rethrown through
 * Exceptions.propagate.
 */
package scheduling;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

/**
 * Optional hooks applied when a scheduler is created or handed out.
 */
public final class SchedulerHooks {

    private static volatile Function<Callable<Scheduler>, Scheduler> onInitHook;

    private static volatile Function<Scheduler, Scheduler> onScheduleHook;

    /**
     * Exceptions.propagate rethrows runtime exceptions and errors unchanged and wraps checked
     * exceptions in a RuntimeException, so callers need no throws clause.
     */
    static <T, R> R applyHook(Function<T, R> hook, T param) {
        try {
            return hook.apply(param);
        } catch (Throwable e) {
            throw Exceptions.propagate(e);
        }
    }

    static Scheduler applyScheduleHook(Function<Callable<Scheduler>, Scheduler> onSchedule, Callable<Scheduler> createHandler) {
        Scheduler desiredScheduler = applyHook(onSchedule, createHandler);
        if (desiredScheduler == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return desiredScheduler;
    }

    static Scheduler callScheduler(Callable<Scheduler> createHandler) {
        try {
            Scheduler scheduler = createHandler.call();
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        } catch (Throwable e) {
            throw Exceptions.propagate(e);
        }
    }

    public static Scheduler initScheduler(Callable<Scheduler> createHandler) {
        if (createHandler == null) {
            throw new NullPointerException("scheduler == null");
        }
        // The volatile field is copied once, so the null check and the hook call use the same
        // value even if the field changes concurrently.
        Function<Callable<Scheduler>, Scheduler> onInit = onInitHook;
        if (onInit == null) {
            return callScheduler(createHandler);
        }
        Scheduler scheduler = applyScheduleHook(onInit, createHandler);
        return scheduler;
    }

    public static Scheduler decorateScheduler(Scheduler desiredScheduler) {
        if (desiredScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        Function<Scheduler, Scheduler> decorate = onScheduleHook;
        if (decorate == null) {
            return desiredScheduler;
        }
        return applyHook(decorate, desiredScheduler);
    }
}
