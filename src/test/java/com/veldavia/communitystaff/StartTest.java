/*
 * Smoke tests for navigation. The launcher must start RequestOrderService, and its two entries
 * must start the profile and withdrawal screens. Five other screens must show their own title and
 * finish when back is tapped. The tests only build screens and inspect the intents Robolectric
 * records; they never follow an intent into the screen it opens.
 */
package com.veldavia.communitystaff;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.veldavia.communitystaff.activity.ApplyTixianActivity;
import com.veldavia.communitystaff.activity.MainActivity;
import com.veldavia.communitystaff.activity.SetBankActivity;
import com.veldavia.communitystaff.activity.TiXianDetailActivity;
import com.veldavia.communitystaff.activity.UpdateIntroActivity;
import com.veldavia.communitystaff.activity.UpdatePasswordActivity;
import com.veldavia.communitystaff.activity.UpdateSkillActivity;
import com.veldavia.communitystaff.activity.UserManagerActivity;
import com.veldavia.communitystaff.service.RequestOrderService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    /** The launcher starts the order service, and its two entries open their screens. */
    @Test
    public void launcherStartsServiceAndOpensEntries() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric records services started during setup, and the launcher's setup must start
        // exactly this one first.
        assertEquals(RequestOrderService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        click(main.findViewById(R.id.user_manager));
        // getNextStartedActivity consumes the recorded intent, so each click is checked right
        // after it is made.
        assertEquals(UserManagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main.findViewById(R.id.apply_tixian));
        assertEquals(ApplyTixianActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The other screens open with their name in the title bar, and back closes them. */
    @Test
    public void otherScreensOpen() {
        // This array and the titles below are parallel: screens[i] goes with titles[i], so a
        // screen added here needs its title at the same index.
        Class<?>[] screens = {SetBankActivity.class, UpdateSkillActivity.class, UpdatePasswordActivity.class,
                UpdateIntroActivity.class, TiXianDetailActivity.class};
        int[] titles = {R.string.银行卡, R.string.服务技能, R.string.修改密码, R.string.个性签名, R.string.提现明细};
        for (int i = 0; i < screens.length; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screens[i]);
            // asSubclass narrows Class<?> to an Activity class for buildActivity and throws
            // ClassCastException for any other class.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            assertEquals(screen.getString(titles[i]), ((TextView) screen.findViewById(R.id.title_name)).getText().toString());
            click(screen.findViewById(R.id.title_back));
            // True once the back button has called finish().
            assertEquals(true, screen.isFinishing());
        }
    }
}
