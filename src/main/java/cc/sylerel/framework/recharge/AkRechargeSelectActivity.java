package cc.sylerel.framework.recharge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.util.checkOrderId;
import cc.sylerel.framework.util.dkmHttp;
import cc.sylerel.openapi.AkSDK;

import org.json.JSONObject;

/**
 * The channel-select screen of a web payment: one button per pay channel the platform offered.
 * A pick records the order for later status checks and opens the platform's pay page for that
 * channel in the browser; leaving the screen without a pick reports code 13 (cancelled).
 */
public class AkRechargeSelectActivity extends Activity {
	private static AkPayParam sPayParam;
	private boolean picked = false;

	public static void setAkPayParam(AkPayParam param) {
		sPayParam = param;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		TextView title = new TextView(this);
		title.setText("选择支付方式");
		layout.addView(title);
		for (final String channel : AkPayChannelList.getServerPayList()) {
			Button button = new Button(this);
			button.setText(channel);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pick(channel);
				}
			});
			layout.addView(button);
		}
		setContentView(layout);
	}

	private void pick(String channel) {
		picked = true;
		sPayParam.setPayType(channel);
		checkOrderId.addOrderId(this, sPayParam.getOrderID(), sPayParam);
		AkSDKConfig.IscheckOrderPayCallback = true;
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dkmHttp.SdkPay(sPayParam, channel))));
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!picked) {
			AkSDK.getInstance().getResultCallback().onResult(13, new JSONObject());
		}
	}
}
