package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

/** Sets the manifest meta-data settings that the library reads, for a test. */
public class TestSettings {

    public static void put(Context context, String key, String value) {
        ApplicationInfo info = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        // There is no meta-data Bundle when the manifest declares none; one is made on the first
        // put.
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString(key, value);
    }
}
