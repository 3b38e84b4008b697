/*
 * Serves as a picker dialog for several forms, chosen by the integer extra "pv_type". Date types
 * show a DatePicker preset from "update_text". List types show a single-choice list built from
 * fixed strings, string resources or a passed "list" of product types, with the item equal to
 * "update_text" checked. OK returns the picked text under "pv_select_value" with RESULT_OK, while
 * Dismiss returns RESULT_CANCELED.
 */
package com.garnevik.shipper.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.garnevik.shipper.R;
import com.ixvivel.networkmodule.entity.FinanceProTypeEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * desc : 选择器弹窗：按 pv_type 显示日期或选项列表，确定后以 pv_select_value 返回所选文字
 */
public class SelectPicPopupWindow extends Activity {

	private TextView tvTitle;
	private ListView lv;
	private DatePicker datePicker;
	private Button btnOk;
	private Button btnDismiss;

	/**
	 * Set only for pv_type 2, 16 and 33. It decides which widget is hidden and how the OK button
	 * builds its value.
	 */
	private boolean isDate;
	private List<String> items = new ArrayList<String>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pic_popup);

		tvTitle = (TextView) findViewById(R.id.tv_top);
		lv = (ListView) findViewById(R.id.lv);
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		btnOk = (Button) findViewById(R.id.btn_ok);
		btnDismiss = (Button) findViewById(R.id.btn_dismiss);

		// Any pv_type not listed falls to default: it is not a date type and the list stays empty,
		// so pressing OK cancels.
		int pvType = getIntent().getIntExtra("pv_type", 0);
		String updateText = getIntent().getStringExtra("update_text");

		switch (pvType) {
		case 2: // 注册日期
		case 16: // 保险日期
		case 33: // 发货日期
			isDate = true;
			tvTitle.setText("选择日期");
			break;
		case 17: // 还款期限
			tvTitle.setText("还款期限");
			items.addAll(Arrays.asList("12个月", "24个月"));
			break;
		case 21: // 首付比例
			tvTitle.setText("首付比例");
			items.addAll(Arrays.asList("5%", "10%", "15%", "20%", "25%", "30%"));
			break;
		case 22: // 产品类别
			tvTitle.setText("产品类别");
			List<FinanceProTypeEntity> list = (List<FinanceProTypeEntity>) getIntent()
					.getSerializableExtra("list");
			if (list != null) {
				for (FinanceProTypeEntity entity : list) {
					items.add(entity.getName());
				}
			}
			break;
		case 23: // 装卸方式
			tvTitle.setText("装卸方式");
			items.addAll(Arrays.asList(getResources().getStringArray(
					R.array.truck_zx_type)));
			break;
		case 24: // 车厢长度，不含首项"不限"
			tvTitle.setText("车厢长度");
			String[] lengths = getResources().getStringArray(R.array.car_length);
			// The first resource entry is dropped. An array of 5 lengths gives 4 items, from index
			// 1 up to index 4.
			items.addAll(Arrays.asList(lengths).subList(1, lengths.length));
			break;
		default:
			break;
		}

		if (isDate) {
			lv.setVisibility(View.GONE);
			Calendar c = Calendar.getInstance();
			// A missing or unparsable "update_text" throws, and the exception is swallowed. The
			// Calendar then keeps the current date, and the picker opens on today.
			try {
				c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
						.parse(updateText));
			} catch (Exception e) {
			}
			datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
		} else {
			datePicker.setVisibility(View.GONE);
			lv.setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_single_choice, items));
			lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			if (!items.isEmpty()) {
				int index = items.indexOf(updateText);
				// If update_text is not in the list, the first item is checked instead. For
				// example, "7%" for the down-payment ratio selects "5%".
				lv.setItemChecked(index < 0 ? 0 : index, true);
			}
		}

		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String value;
				if (isDate) {
					// DatePicker months are zero-based. Month index 2 with day 5 becomes "-03-05",
					// and every part is zero-padded.
					value = String.format(Locale.CHINA, "%04d-%02d-%02d",
							datePicker.getYear(), datePicker.getMonth() + 1,
							datePicker.getDayOfMonth());
				} else {
					int position = lv.getCheckedItemPosition();
					// Nothing is checked only when the list is empty, because a non-empty list
					// always gets a checked item in onCreate. The page then closes as cancelled,
					// with no value.
					if (position == ListView.INVALID_POSITION) {
						setResult(RESULT_CANCELED);
						finish();
						return;
					}
					value = items.get(position);
				}
				Intent intent = new Intent();
				intent.putExtra("pv_select_value", value);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		btnDismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
}
