/*
 * Checks that a first start on a new device goes from the launcher to VerfiyAct, with the device
 * id stored, the phone fragment shown at step 0 and a screenshot of that screen written to a file.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.UI.activities.VerfiyAct;
import com.selbeto.EXC.UI.fragments.PhoneNumberFragment;
import com.selbeto.EXC.alsalahi.R;
import com.shuhart.stepview.StepView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import prefs.PreferenceManager;

/** The launcher activity's splash, permission and registration lead a new device to the activation screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {

    @Test
    public void newDeviceStartsAtActivationPhoneStep() throws Exception {
        Intent next = startApp();
        assertNotNull("no screen after the splash", next);
        assertEquals(VerfiyAct.class.getName(), next.getComponent().getClassName());
        // The launcher must store AppController's unique device id under DeviceID before VerfiyAct
        // opens.
        assertEquals(AppController.getInstance().getUniqueDeviceId(),
                PreferenceManager.getInstance(app()).getString("DeviceID"));

        VerfiyAct verify = Robolectric.buildActivity(VerfiyAct.class, next).setup().get();
        assertTrue(verify.getSupportFragmentManager().findFragmentById(R.id.content_v_activity)
                instanceof PhoneNumberFragment);
        assertEquals(0, ((StepView) verify.findViewById(R.id.stepv)).getCurrentStep());
        // NATIVE graphics mode on the class makes the drawing produce real pixels; only a
        // non-empty PNG file is required.
        assertTrue(screenshot(verify, "activation").length() > 0);
    }
}
