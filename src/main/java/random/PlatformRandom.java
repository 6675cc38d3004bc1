package random;

import ic.g_2;

import java.util.Random;

import jc.b_2$a;

/**
 * Supplies the {@link Random} kept in its storage.
 */
public final class PlatformRandom extends jc.a_2 {

    private final b_2$a storage = new b_2$a();

    @Override
    public Random c() {
        Object impl = storage.get();
        g_2.e(impl, "implStorage.get()");
        return (Random) impl;
    }
}
