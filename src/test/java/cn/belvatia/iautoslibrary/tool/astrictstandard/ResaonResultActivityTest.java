package cn.belvatia.iautoslibrary.tool.astrictstandard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.belvatia.iautoslibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResaonResultActivityTest {

    @Test
    public void showsProvinceCityAndContentAndCalls() {
        Intent extras = new Intent(RuntimeEnvironment.getApplication(), ResaonResultActivity.class)
                .putExtra("city", "保定").putExtra("province", "河北").putExtra("content", "国Ⅳ及以上");
        ResaonResultActivity activity = Robolectric.buildActivity(ResaonResultActivity.class, extras).setup().get();
        assertEquals("河北-保定", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("国Ⅳ及以上", ((TextView) activity.findViewById(R.id.tv_explain)).getText().toString());

        activity.findViewById(R.id.btn_call).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());
    }
}
