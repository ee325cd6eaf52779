/*
 * Shows a login, registration and password-change form, switching between the three modes by
 * showing or hiding views and by the text on two toggle labels. Each button click reads the edit
 * fields, builds a GET URL with the encoded account and password, and starts an HttpThread with a
 * type code: 1 register, 2 login, 4 check the old password, 3 change it. The thread broadcasts the
 * rewritten response with that type, and the receiver registered in onCreateView passes it to
 * onFeedback, which updates the form. A password change takes two round trips: type 4 must answer
 * 0 before onFeedback itself sends type 3.
 */
package com.example.wenhuaxiaxiang.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarebex.ui.call.R;
import com.example.wenhuaxiaxiang.modle.UserJson;
import com.example.wenhuaxiaxiang.ui.BaseFragment;
import com.example.wenhuaxiaxiang.ui.BaseReceiverAction;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UserFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * userName, userPassWord and againUserPassword are set only by initData, so they hold the
	 * field text from the latest click or type 4 answer; onFeedback case 2 shows the userName read
	 * at the login click.
	 */
	private String userName;
	private String userPassWord;
	private String againUserPassword;
	private TextView tv_user_info;
	private TextView update_user_password;
	private TextView regist_user;
	private EditText edt_userTel;
	private EditText edt_userPassword;
	private EditText edt_againPassword;
	private ImageView userImage;
	private LinearLayout againPassword;
	private Button btn_login_user;
	private Button btn_regist_user;
	private Button btn_update_password;
	private LinearLayout ll1,ll2,ll4;
	private BroadcastReceiver receiver;
	/**
	 * Gets the account and the new password, and only after a type 4 check has answered 0.
	 */
	private String againUrl="http://api.example:8081/SFService/3/?Para=";
	/**
	 * Serves both login (type 2) and the old-password check (type 4); the answer is read the same
	 * way, only the type differs.
	 */
	private String loginUrl="http://api.example:8081/SFService/2/?Para=";
	private String registUrl="http://api.example:8081/SFService/1/?Para=";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.user_fragment, container, false);
		
		// Registered without a handler, so onReceive runs on the main thread and onFeedback may
		// change views even though HttpThread broadcasts from a worker thread.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onFeedback(intent);
			}
		};
		IntentFilter filter = new IntentFilter();
		// Four actions are accepted, but onFeedback acts only on RECEIVERUSER; the others arrive
		// and are dropped.
		filter.addAction(BaseReceiverAction.RECEIVERBOOK);
		filter.addAction(BaseReceiverAction.RECEIVERMOVIE);
		filter.addAction(BaseReceiverAction.RECEIVERVIDEO);
		filter.addAction(BaseReceiverAction.RECEIVERUSER);
		getActivity().registerReceiver(receiver, filter);
		
		findView(rootView);
		init();

		return rootView;
	}

		private void findView(View rootView) {
			ll1=(LinearLayout)rootView.findViewById(R.id.ll1);
			ll2=(LinearLayout)rootView.findViewById(R.id.ll2);
			ll4=(LinearLayout)rootView.findViewById(R.id.ll4);
			tv_user_info=(TextView) rootView.findViewById(R.id.tv_user_info);
			userImage=(ImageView)rootView.findViewById(R.id.iv_icon_login);
			edt_userTel=(EditText)rootView.findViewById(R.id.edt_account);
			edt_userPassword=(EditText)rootView.findViewById(R.id.edt_password);
			update_user_password=(TextView) rootView.findViewById(R.id.update_user_password);
			regist_user=(TextView) rootView.findViewById(R.id.regist_user);
			btn_login_user=(Button) rootView.findViewById(R.id.btn_login);
			btn_update_password=(Button) rootView.findViewById(R.id.btn_update);
			btn_regist_user=(Button) rootView.findViewById(R.id.btn_regist);
			againPassword=(LinearLayout)rootView.findViewById(R.id.againpassword);
			edt_againPassword=(EditText)rootView.findViewById(R.id.edt_againpassword);
			
		}
		/**
		* 设置获取信息
		**/
		private void initData() {
			// Read at call time rather than cached, so each request carries what is typed now;
			// onFeedback case 4 calls this again, so the new password is the one in the field when
			// the check answers.
			userName = edt_userTel.getText().toString();
			userPassWord = edt_userPassword.getText().toString();
			againUserPassword=edt_againPassword.getText().toString();
		}
		/**
		* 设置监听器
		**/
		private void init() {
			update_user_password.setOnClickListener(this);
			regist_user.setOnClickListener(this);
			btn_login_user.setOnClickListener(this);
			btn_regist_user.setOnClickListener(this);
			btn_update_password.setOnClickListener(this);
		}
		
		@Override
		public void autoRefresh() {
			
		}

		@Override
		public void onDestroyView() {
			// Registered in onCreateView, so released with the view.
			getActivity().unregisterReceiver(receiver);
			super.onDestroyView();
		}

		/**
		* 点击事件
		**/
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.update_user_password://修改密码
				// The label text is the mode state: 修改密码 means login mode, 返回 means change mode;
				// any other text falls through with no change.
				if(update_user_password.getText().equals("修改密码")){
					againPassword.setVisibility(View.VISIBLE);
					regist_user.setVisibility(View.GONE);
					update_user_password.setText("返回");
					btn_regist_user.setVisibility(View.GONE);
					btn_login_user.setVisibility(View.GONE);
					btn_update_password.setVisibility(View.VISIBLE);		
				}else{
					if(update_user_password.getText().equals("返回")){
						againPassword.setVisibility(View.GONE);
						regist_user.setVisibility(View.VISIBLE);
						update_user_password.setText("修改密码");
						btn_regist_user.setVisibility(View.GONE);
						btn_login_user.setVisibility(View.VISIBLE);
						btn_update_password.setVisibility(View.GONE);
	
					}
				}
				break;
			case R.id.regist_user://注册
				// Same label-as-state scheme with 注册 and 返回; entering register mode hides the
				// change link, so the two modes are never open together.
				if(regist_user.getText().equals("注册")){
					againPassword.setVisibility(View.VISIBLE);
					regist_user.setText("返回");
					update_user_password.setVisibility(View.GONE);
					btn_regist_user.setVisibility(View.VISIBLE);
					btn_login_user.setVisibility(View.GONE);
					btn_update_password.setVisibility(View.GONE);
					
				}else{
					if(regist_user.getText().equals("返回")){
						againPassword.setVisibility(View.GONE);
						regist_user.setText("注册");
						update_user_password.setVisibility(View.VISIBLE);
						btn_regist_user.setVisibility(View.GONE);
						btn_login_user.setVisibility(View.VISIBLE);
						btn_update_password.setVisibility(View.GONE);
						
					}
				}
				break;
			case R.id.btn_login:
				// Starts empty so the log below can tell whether a login request was sent.
				String url="";
				if(btn_login_user.getText().equals("登录")){
					initData();
					// Uri.encode escapes commas too, so a comma inside the account or password
					// cannot be mistaken for the separator; a password a,b is sent as a%2Cb.
					url=loginUrl+Uri.encode(userName)+","+Uri.encode(userPassWord);
					new HttpThread
					(getActivity(), url, 2).start();
				}
				// Checked after the request starts, but the label only becomes 退出 in onFeedback
				// case 2, so one click never both logs in and out.
				if(btn_login_user.getText().equals("退出")){
					tv_user_info.setText("");
					ll1.setVisibility(View.VISIBLE);
					ll2.setVisibility(View.VISIBLE);
					ll4.setVisibility(View.VISIBLE);
					btn_login_user.setText("登录");
				}
				// 日志中不输出密码
				Log.e("222222222222", url.isEmpty() ? url : loginUrl+userName);	
				break;
			case R.id.btn_regist:
				System.out.println("tttt");
				initData();
				// A mismatch between the two password fields sends nothing and shows no message.
				if(userPassWord.equals(againUserPassword)){	
				String urlr=registUrl+Uri.encode(userName)+","+Uri.encode(userPassWord);
				System.out.println("注册"+registUrl+userName);
				new HttpThread
				(getActivity(), urlr, 1).start();
				Log.e("11111111111", registUrl+userName);
				}
				break;
			case R.id.btn_update:
				initData();
				// Sends the current password to the login address with type 4; the new password
				// from edt_againpassword goes out only from onFeedback once that check answers 0.
				String urlu=loginUrl+Uri.encode(userName)+","+Uri.encode(userPassWord);
				System.out.println("登录"+loginUrl+userName);
				new HttpThread
				(getActivity(), urlu, 4).start();
				Log.e("44444444", loginUrl+userName);	
				break;
			default:
				break;
			}
		}
		/**
		* 对反馈过来的值进行判定
		* @param intent
		**/
		@Override
		public void onFeedback(Intent intent) {
			String action = intent.getAction();
			if (action.equals(BaseReceiverAction.RECEIVERUSER)) {
				Gson gson = new Gson();
				String json = intent.getStringExtra("json");
				// A broadcast without this extra, as HttpThread sends on failure, reads as 0.
				int type = intent.getIntExtra("type", 0);
				System.out.println(json+type+111);
				// A failed request (type 0) brings no answer to read; case 0 below says so.
				UserJson userJson = type == 0 ? null : gson.fromJson(json, UserJson.class);
				// Example: a type 2 answer whose data gives 0 logs the user in; type 0 gives -1,
				// which no case compares.
				int  isSuccess= type == 0 ? -1 : userJson.getData().getIsSuccess();
				System.out.println("响应结果"+isSuccess);			
				switch (type) {
				case 0:
					Toast.makeText(getActivity(), "联网失败", Toast.LENGTH_LONG).show();
					break;
				case 1:
					System.out.println("注册"+isSuccess);
					// For register, 0 means success, 1 an existing user, 2 failure; any other
					// value leaves the message as it was.
					if(isSuccess==0){
						ll1.setVisibility(View.VISIBLE);
						ll2.setVisibility(View.VISIBLE);
						againPassword.setVisibility(View.GONE);
						update_user_password.setVisibility(View.VISIBLE);
						regist_user.setText("注册");
						againPassword.setVisibility(View.GONE);
						btn_regist_user.setVisibility(View.GONE);
						btn_login_user.setVisibility(View.VISIBLE);
						btn_update_password.setVisibility(View.GONE);
						tv_user_info.setText("注册成功");
			
					}
					if(isSuccess==1){
						tv_user_info.setText("用户已注册");
			
					}
					if(isSuccess==2){
						tv_user_info.setText("注册失败");			
					}
					break;
				case 2:
					System.out.println("登录"+isSuccess);
					// Login treats every value other than 0 as failure, unlike register and
					// change, which test fixed values.
					if(isSuccess==0){
						tv_user_info.setText(userName);
						ll1.setVisibility(View.GONE);
						ll2.setVisibility(View.GONE);
						ll4.setVisibility(View.GONE);
						btn_login_user.setText("退出");
					}else{
						tv_user_info.setText("登录失败");
					}
					break;
				case 3:
					System.out.println("修改"+isSuccess);
					if(isSuccess==0){
						ll1.setVisibility(View.VISIBLE);
						ll2.setVisibility(View.VISIBLE);
						againPassword.setVisibility(View.GONE);
						update_user_password.setVisibility(View.VISIBLE);
						regist_user.setVisibility(View.VISIBLE);
						update_user_password.setText("修改密码");
						regist_user.setText("注册");
						againPassword.setVisibility(View.GONE);
						btn_regist_user.setVisibility(View.GONE);
						btn_login_user.setVisibility(View.VISIBLE);
						btn_update_password.setVisibility(View.GONE);
						tv_user_info.setText("修改成功");
					}
					if(isSuccess==1){
						tv_user_info.setText("修改失败");
			
					}
					break;
				case 4:
					if(isSuccess==0){
						initData();
						// Uses againUserPassword, the second field, as the new password; the first
						// field held the password just checked.
						String urlu=againUrl+Uri.encode(userName)+","+Uri.encode(againUserPassword);
						System.out.println("修改"+againUrl+userName);
						new HttpThread
						(getActivity(), urlu, 3).start();
						Log.e("33333333333", againUrl+userName);	
					}else{
						tv_user_info.setText("密码错误");
						
					}
					break;
				default:
					break;
				}
			}
		}
		
		/**
* 数据联网的子线程
**/
class HttpThread extends Thread {
	private String url;
	private int type;
	private Context context;

	public HttpThread(Context context, String url, int type) {
		super();
		this.url = url;
		this.type = type;
		this.context = context;
	}

	@Override
	public void run() {
		super.run();
		try {
			// 只输出参数前的地址部分，不输出账号密码
			System.out.println(url.substring(0, url.indexOf('=') + 1));
			URL url = new URL(this.url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);
			int code = conn.getResponseCode();
			// Only 2xx codes are read; any other code reaches the else branch.
			if (code >= 200 && code < 300) {
				InputStream is = conn.getInputStream();
				String result = readMyInputStream(is);
				System.out.println(result);
				// Turns the server's escaped nested JSON into an object Gson can map onto
				// UserJson. Example: "Data":"{\"k\":0}" loses its backslashes, Data becomes data,
				// and the quotes around the braces go, giving "data":{"k":0}. The replacements
				// apply to the whole text, values included.
				result = result.replace("\\", "").replace("Error", "status")
						.replace("Data", "data").replace("\"{","{").replace("}\"", "}");
						System.out.println(result);
						Intent intent = new Intent(BaseReceiverAction.RECEIVERUSER);
						intent.putExtra("json", result);
						// type may have been set to 0 by readMyInputStream, in which case the
						// fragment shows 联网失败 and ignores the text in json.
						intent.putExtra("type", type);
						context.sendBroadcast(intent);
			} else {
				// Any other answer is a failure: with no type it is read as 0, 联网失败.
				context.sendBroadcast(new Intent(BaseReceiverAction.RECEIVERUSER));
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// An I/O failure is reported like a non-2xx code; a malformed URL above sends nothing,
			// so the fragment gets no answer.
			context.sendBroadcast(new Intent(BaseReceiverAction.RECEIVERUSER));
		}
	}

	/**
	 * Collects the whole body in memory, 1024 bytes per read, until read returns -1.
	 */
	public String readMyInputStream(InputStream is) {

		byte[] result;
		// try-with-resources closes is even when read throws; on success the explicit close below
		// runs first, and closing a closed stream has no effect.
		try (is) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			is.close();
			baos.close();
			result = baos.toByteArray();// 读取到的数据都已写入baos中
		} catch (IOException e) {
			e.printStackTrace();
			// A cut-off answer is no answer: the request is reported as failed (type 0).
			type = 0;
			return "获取数据失败。";
		}
		// Decodes with the platform default charset, which is UTF-8 on Android.
		return new String(result);
	}
	
}
	
}
