/*
 * Runs the real sign-in screen against the in-process replacement server under Robolectric. It
 * then builds the home screen from the Intent the splash started and checks the user name shown in
 * the drawer header. The server is started before LoginSplashActivity is built, so the endpoint
 * strings point at its port. Each step is drawn with native graphics to a PNG by screenshot, so
 * the image shows real rendering.
 */
package com.fenlevo.ecalculo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fenlevo.ecalculo.activities.startup.CustomerDashBoardActivity;
import com.fenlevo.ecalculo.activities.startup.LoginSplashActivity;
import com.fenlevo.ecalculo.activities.startup.StaffDashBoardActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start example (README: mvn -B test -Dtest=StartApp): the replacement server, the launcher,
 * sign-in as the seeded customer and staff users, the customer home and the staff home with its
 * drawer open; a screenshot of each screen in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void signInAndReachTheCustomerHome() throws Exception {
        // The first call to server() starts the server and sets "ecalculo.api" before the splash's
        // request reads APIs.
        System.out.println("Replacement server at http://127.0.0.1:" + TestSupport.server().port() + "/");
        LoginSplashActivity splash = Robolectric.buildActivity(LoginSplashActivity.class).setup().get();
        ((EditText) splash.findViewById(R.id.eTUserName)).setText("ramesh");
        ((EditText) splash.findViewById(R.id.eTPassword)).setText("ramesh@123");
        screenshot(splash, "1-sign-in");
        splash.findViewById(R.id.buttonLogin).performClick();
        // The click only queues the request; waitFor keeps running the main looper until the
        // splash has called finish.
        TestSupport.waitFor(splash::isFinishing);

        // The Intent the splash tried to start is used to build a real CustomerDashBoardActivity,
        // so any extras it carried reach the home.
        Intent next = shadowOf(splash).getNextStartedActivity();
        CustomerDashBoardActivity home = Robolectric.buildActivity(CustomerDashBoardActivity.class, next).setup().get();
        screenshot(home, "2-customer-home");
        TextView name = ((NavigationView) home.findViewById(R.id.navigation_menu)).getHeaderView(0).findViewById(R.id.tVCustomerName);
        assertEquals("Ramesh Shrestha", name.getText().toString());
    }

    @Test
    public void signInAsStaffAndOpenTheStaffHomeDrawer() throws Exception {
        Intent next = TestSupport.signIn("sunita", "sunita@123");
        StaffDashBoardActivity home = Robolectric.buildActivity(StaffDashBoardActivity.class, next).setup().get();
        ((DrawerLayout) home.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
        screenshot(home, "3-staff-home");
        TextView name = ((NavigationView) home.findViewById(R.id.navigation_menu)).getHeaderView(0).findViewById(R.id.tVCustomerName);
        assertEquals("Sunita Gurung", name.getText().toString());
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measured and laid out at exactly 720 by 1280 pixels, which is 360 by 640 dp at xhdpi, so
        // the bitmap and the view have the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File folder = new File("target/screens");
        // mkdirs returns false when the folder already exists; the result is ignored, and a real
        // failure shows up when the stream opens.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
