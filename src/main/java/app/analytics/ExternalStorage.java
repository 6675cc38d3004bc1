/*
 * Reports whether shared external storage is mounted with read and write access.
 */
package app.analytics;

import android.os.Environment;

public class ExternalStorage {

    public boolean isMounted() {
        return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) ? true : false;
    }
}
