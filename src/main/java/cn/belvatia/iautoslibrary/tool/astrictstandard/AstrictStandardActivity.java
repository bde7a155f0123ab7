/*
 * Screen whose two-button radio group swaps the fragment in fl_context_fragment between
 * ReasonAreaFragment and ReasonDischargeFragment, with a back button that closes the screen.
 * initViews binds the views, setOnClick attaches the listeners, and loadData does nothing. A
 * fragment is placed only when the checked button changes after the listener is attached.
 */
package cn.belvatia.iautoslibrary.tool.astrictstandard;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.belvatia.iautoslibrary.R;
import cn.belvatia.iautoslibrary.base.LibBaseActivity;

public class AstrictStandardActivity extends LibBaseActivity implements View.OnClickListener {

    private ImageButton ib_title_back;//返回

    private RadioGroup rg_chosenopasssource;
	private RadioButton rb_reason_area;
	private RadioButton rb_reason_discharge;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // setContentView must run before findViewById, and setOnClick relies on these fields being
        // bound.
        setContentView(R.layout.activity_astrict_standard);

        ib_title_back = findViewById(R.id.ib_title_back);
        rg_chosenopasssource = findViewById(R.id.rg_chosenopasssource);
		rb_reason_area = findViewById(R.id.rb_reason_area);
		rb_reason_discharge = findViewById(R.id.rb_reason_discharge);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setOnClick() {
        ib_title_back.setOnClickListener(this);
        //监听rg_chosenopasssource中的值，根据所选中不同的选择按钮，要显示不同的fragment
        rg_chosenopasssource.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each change builds a new fragment and replace removes the current one, so the
                // area list is fetched again whenever it is chosen. The chosen button gets white
                // text and the other gets black.
                if (checkedId == R.id.rb_reason_area) {
                   // 选城市
                    ReasonAreaFragment areaReasonFragment = new ReasonAreaFragment();
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					ft.replace(R.id.fl_context_fragment, areaReasonFragment);
					rb_reason_area.setTextColor(Color.WHITE);
					rb_reason_discharge.setTextColor(Color.BLACK);
					ft.commit();
				} else if (checkedId == R.id.rb_reason_discharge) {
                   	//选排放
					ReasonDischargeFragment disReasonFragment = new ReasonDischargeFragment();
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					ft.replace(R.id.fl_context_fragment, disReasonFragment);
					rb_reason_area.setTextColor(Color.BLACK);
					rb_reason_discharge.setTextColor(Color.WHITE);
					ft.commit();
				}

			}
		});
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; other ids fall through.
        switch (v.getId()) {
            case R.id.ib_title_back:
                finish();
                break;
            default:
                break;
        }
    }

}
