/*
 * Defines an abstract int generator whose shared Default instance forwards each nextInt call to
 * the platform default, fetched once during class initialization and served by getPlatformDefault.
 */
package random;

import cc.c_2;

import ic.e_2;

import java.io.Serializable;

public abstract class Random2 {

    public static final DefaultRandom Default = new DefaultRandom(null);

    private static final Random2 platformDefault = c_2.a.b();

    public static final Random2 getPlatformDefault() {
        return platformDefault;
    }

    public static final class DefaultRandom extends Random2 implements Serializable {

        private DefaultRandom() {
        }

        /**
         * The marker argument is never read.
         */
        public DefaultRandom(e_2 marker) {
            this();
        }

        @Override
        public int nextInt() {
            return Random2.getPlatformDefault().nextInt();
        }
    }

    public abstract int nextInt();
}
