package scheduling;

import ib.a_2;

import java.util.concurrent.Callable;

import mb.b_2;

import nb.d_2;

/**
 * Optional hooks applied when a scheduler is created or handed out.
 */
public final class SchedulerHooks {

    private static volatile d_2<Callable<a_2>, a_2> onInitHook;

    private static volatile d_2<a_2, a_2> onScheduleHook;

    static <T, R> R applyHook(d_2<T, R> hook, T param) {
        try {
            return hook.apply(param);
        } catch (Throwable e) {
            throw b_2.a(e);
        }
    }

    static a_2 applyScheduleHook(d_2<Callable<a_2>, a_2> onSchedule, Callable<a_2> createHandler) {
        a_2 desiredScheduler = applyHook(onSchedule, createHandler);
        if (desiredScheduler == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return desiredScheduler;
    }

    static a_2 callScheduler(Callable<a_2> createHandler) {
        try {
            a_2 scheduler = createHandler.call();
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        } catch (Throwable e) {
            throw b_2.a(e);
        }
    }

    public static a_2 initScheduler(Callable<a_2> createHandler) {
        if (createHandler == null) {
            throw new NullPointerException("scheduler == null");
        }
        d_2<Callable<a_2>, a_2> onInit = onInitHook;
        if (onInit == null) {
            return callScheduler(createHandler);
        }
        a_2 scheduler = applyScheduleHook(onInit, createHandler);
        return scheduler;
    }

    public static a_2 decorateScheduler(a_2 desiredScheduler) {
        if (desiredScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        d_2<a_2, a_2> decorate = onScheduleHook;
        if (decorate == null) {
            return desiredScheduler;
        }
        return applyHook(decorate, desiredScheduler);
    }
}
