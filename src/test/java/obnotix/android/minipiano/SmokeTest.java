package obnotix.android.minipiano;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmokeTest {
    @Test
    public void resourcesLoad() {
        assertEquals("Mini Piano Lite", RuntimeEnvironment.getApplication().getString(obnotix.android.shared.minipiano.R.string.app_name));
    }
}
