/*
 * Robolectric tests of LoginActivity. The signIn helper fills the operator id and password fields
 * and clicks the login button. A valid login is answered by the server asynchronously, so that
 * case polls before it reads the stored sign-in preferences, the USER_INFO row and the next
 * started activity. An empty field is refused locally, and a driver already signed in is forwarded
 * during setup.
 */
package com.sytador.util.qdrive.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.sytador.util.qdrive.util.DatabaseHelper;
import com.sytador.util.qdrive.util.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
    }

    /**
     * Returns right after the click with any server round trip still pending, so callers wait or
     * idle the looper themselves.
     */
    private static LoginActivity signIn(String opId, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_op_id)).setText(opId);
        ((EditText) login.findViewById(R.id.edit_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void goodCredentialsStoreTheDriverAndOpenTheMainScreen() throws Exception {
        // Fixes the platform device id so the stored sign-in device id can be compared with it.
        Settings.Secure.putString(TestSupport.context().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        LoginActivity login = signIn("D001", "pass1");
        // Finishing the activity marks that the login answer was handled and the next screen
        // started.
        TestSupport.waitFor(login::isFinishing);

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SharedPreferencesHelper.getSigninState(login));
        assertEquals("D001", SharedPreferencesHelper.getSigninOpID(login));
        assertEquals("OF01", SharedPreferencesHelper.getSigninOfficeCode(login));
        assertEquals("a1b2c3", SharedPreferencesHelper.getSigninDeviceID(login));
        // The driver's name and auth_1 flag from the login are written to USER_INFO.
        Cursor user = DatabaseHelper.getInstance(login).query("select op_nm, auth_1 from USER_INFO where opId = ?", new String[] { "D001" });
        assertTrue(user.moveToFirst());
        assertEquals("Kim Minsu", user.getString(0));
        assertEquals("Y", user.getString(1));
        user.close();
    }

    @Test
    public void anEmptyFieldAsksForBothAndStays() {
        LoginActivity login = signIn("D001", "");
        // The empty-field check needs no network call, so running the main looper's queued tasks
        // is enough to see its toast.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Please enter your Operator ID and Password.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() throws Exception {
        LoginActivity login = signIn("D001", "wrong");
        // The refusal arrives asynchronously as a dialog carrying the server's text.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Wrong Operator ID or Password.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(login.isFinishing());
        assertFalse(SharedPreferencesHelper.getSigninState(login));
    }

    @Test
    public void aSignedInDriverGoesStraightToTheMainScreen() {
        // Stores a signed-in state beforehand, so setup alone forwards to MainActivity without a
        // click.
        TestSupport.signIn("D001", "OF01", "Y");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
