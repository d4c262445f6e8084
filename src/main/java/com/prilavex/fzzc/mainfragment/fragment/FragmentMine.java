/*
 * Fills a profile screen from saved preferences and wires its rows to web routes, logout, cache
 * clearing and an update check. Load must run first, because it sets the context, the activity and
 * the preferences that every later handler reads. Cache clearing and the update check both send
 * the same version-check request. The cache dialog appears whatever the reply, while the update
 * path compares version codes and may offer a browser download. Server and download callbacks are
 * handed back to the UI thread through the stored activity before they touch dialogs or toasts.
 */
package com.prilavex.fzzc.mainfragment.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.prilavex.fzzc.R;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.ApplicationBase;
import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.HttpBase;
import team.cn.basicsmanage.activity.ActivityBase;
import team.cn.basicsmanage.activity.LoginActivityBase;
import team.cn.basicsmanage.lazyload.ImageLoader;
import team.cn.basicsmanage.service.ServiceMain;
import team.cn.basicsmanage.service.SwitchManage;
import team.cn.basicsmanage.util.FileDownLoadTask;
import team.cn.basicsmanage.util.NotificationUtil;
import team.cn.basicsmanage.util.ProgressBarDialog;
import team.cn.basicsmanage.util.Util_Project;
import team.cn.basicsmanage.util.Util_Shared_Manage;
import team.cn.basicsmanage.util.Web_To_Js;

/**
 * A plain class, not an Android Fragment subclass; it holds no view until Load is given one.
 */
public class FragmentMine {

	/**
	 * Name of the private SharedPreferences file that the department, company, phone and email
	 * labels are read from.
	 */
	public final  String global_variable="global_variable";
	View view;
	public SharedPreferences preferences;
	TextView tv_name,tv_name2,tv_name3,tv_name4,tv_version,mine_tv_bumen;
	ImageLoader imageLoader;
	LinearLayout clear_image;
	Context mcontext;
	
	
	/**
	 * The handlers set up here cast context to ActivityBase, so a context of any other type fails
	 * only when a route row is tapped. The activity argument is kept for finish() and
	 * runOnUiThread.
	 */
	public void Load(Activity context,View view,final Activity activity)
	{
		imageLoader=new ImageLoader(context);
		preferences=context.getSharedPreferences(global_variable, context.MODE_PRIVATE);
    	mcontext=context;
		this.view=view;
		this.activity=activity;
		tv_name=(TextView) this.view.findViewById(R.id.mine_tv_name);
		tv_version=(TextView) this.view.findViewById(R.id.linear_tv_version);
		mine_tv_bumen=(TextView) this.view.findViewById(R.id.mine_tv_bumen);
		tv_name2=(TextView) this.view.findViewById(R.id.mine_tv_name2);
		tv_name3=(TextView) this.view.findViewById(R.id.mine_tv_name3);
		tv_name4=(TextView) this.view.findViewById(R.id.mine_tv_name4);
		final ImageView mineImage=(ImageView) this.view.findViewById(R.id.mine_tv_image);
		// A missing key yields an empty string, so the label shows blank rather than failing.
		String deptName=preferences.getString("deptName", "");
		mine_tv_bumen.setText(deptName);
		String companyName = preferences.getString("companyName","");
		tv_name2.setText(companyName);
		String phone = preferences.getString("phone","");
		tv_name3.setText(phone);
		String email = preferences.getString("email","");
		tv_name4.setText(email);
		String clear_image= ConstantBase.avatar;
		// Drops one leading slash before the path is joined to ConstantBase.URL_P, e.g. "/a/b.png"
		// becomes "a/b.png".
		if (clear_image.startsWith("/")){
			clear_image = clear_image.substring(1,clear_image.length() );
		}
		String url_image= ConstantBase.URL_P+clear_image;
		imageLoader.DisplayImage(url_image,context,mineImage);

		tv_name.setText(Util_Shared_Manage.getString("UserName"));
		// getVersionName throws when the package lookup fails; the version label then keeps its
		// layout text.
		try {
			tv_version.setText(getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		this.view.findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logout starts the login screen, stops the location service only if ServiceMain
				// is running, unbinds the push account, then finishes the activity. The unbind
				// callbacks ignore the result, so finishing never waits on it.
				ConstantBase.isLoginOut=false;

				Intent intent =new Intent(activity, LoginActivityBase.class);
				mcontext.startActivity(intent);

				if(Util_Project.isProessRunning(ApplicationBase.getContext(),ServiceMain.class.getName()))
					SwitchManage.getInstance(0).stopUpdateLocationService();
				PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
					@Override
					public void onSuccess(String s) {
					}

					@Override
					public void onFailed(String s, String s1) {
					}
				});
				activity.finish();

			}
		});

		
		this.view.findViewById(R.id.mine_tv_set).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JSONObject data=new JSONObject();
				try {
					data.put("path", "/pages/sys/user/info");
					data.put("name", "个人信息");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ActivityBase ac=(ActivityBase)context;
				// VUERoute is set before routing, alongside the same path in the JSON passed as
				// data.
				ConstantBase.VUERoute="/pages/sys/user/info";
				ac.aroutToActicity(ac,"MAINToWebActivity",data.toString(),null);
			}
		});
		
		this.view.findViewById(R.id.linear_mystu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		
		// This row starts the version check and possible update prompt.
		this.view.findViewById(R.id.linear_safe).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updata();

			}
		});
		
		this.view.findViewById(R.id.linear_shouce).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		
		// This row opens the feedback route, not the about route.
		this.view.findViewById(R.id.linear_about).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JSONObject data=new JSONObject();
				try {
					data.put("path", "/pages/sys/user/feedback");
					data.put("name", "意见反馈");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ActivityBase ac=(ActivityBase)context;
				ConstantBase.VUERoute="/pages/sys/user/feedback";
				ac.aroutToActicity(ac,"MAINToWebActivity",data.toString(),null);
			}
		});

		// This row opens the about route.
		this.view.findViewById(R.id.linear_update).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JSONObject data=new JSONObject();
				try {
					data.put("path", "/pages/sys/user/aboutWe");
					data.put("name", "关于APP");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ActivityBase ac=(ActivityBase)context;
				ConstantBase.VUERoute="/pages/sys/user/aboutWe";
				ac.aroutToActicity(ac,"MAINToWebActivity",data.toString(),null);
			}
		});

		// Clearing the cache first goes through the version-check request in clearImage.
		this.view.findViewById(R.id.clear_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			clearImage();
			}
		});







	}
	/**
	 * Builds the request path from the version code and the stored web version, which defaults to
	 * "1.0" when empty. For code 12 with no stored version the path is
	 * "/sys/versionlog/checkAppVersion/12,1.0". Success and failure both go on to clearImageNext,
	 * so the reply is never read.
	 */
	public void clearImage(){
		JSONObject data=new JSONObject();
		try{
			String vue_ver = Util_Shared_Manage.getString("VUE_VERSION").equals("")?"1.0":Util_Shared_Manage.getString("VUE_VERSION");
			data.put("url", "/sys/versionlog/checkAppVersion/" + getVerCode() + "," + vue_ver);
		}catch (JSONException e) {

		}
		// The context is set before getInstans is used, as in updata.
		HttpBase.setcontext(mcontext);
		HttpBase.getInstans().getData_New(data.toString(), 1,
				new HttpBase.OnCallBack() {
					@Override
					public void onFailure(Call call, IOException e) {
						clearImageNext();
					}

					@Override
					public void onResponse(Call call, Response response, String data) {
						clearImageNext();

					}
				});
	}

	/**
	 * The dialog cannot be dismissed by an outside touch. The positive button is labelled "否" (no)
	 * and does nothing; only the negative "是" (yes) button deletes.
	 */
	public void clearImageNext() {
		final AlertDialog.Builder builder=new AlertDialog.Builder(mcontext);
		builder.setTitle("是否清理缓存");
		builder.setMessage("请确定您现在没有暂存的图片");
		//设置点击屏幕Dialog不消失
		builder.setCancelable(false);
		builder.setPositiveButton("否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Removes the image cache folder, the folder itself included, and shows
						// the success toast even if some deletes failed.
						File f=new File(ConstantBase.FILEPATH+ConstantBase.File_Image);
						deleteDirectory(f);
						Toast.makeText(mcontext,"清理成功！",Toast.LENGTH_SHORT).show();
					}
				});

		// The dialog is shown on the UI thread, since this is reached from the HTTP callback
		// thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				builder.show();
			}
		});
	}
	/**
	 * Deletes depth-first: files go first, subfolders recurse, then the emptied folder is removed.
	 * A missing path returns at once. A null listFiles result is treated as empty. Delete results
	 * are ignored and exceptions are only printed.
	 */
	private void deleteDirectory(File f) {
		try {
			if(!f.exists()){
				return;
			}
			if (f.isDirectory()) {
				File[] files = f.listFiles();
				if (files == null||files.length==0) {
					f.delete();
					return;
				}
				for (File f1 : files) {
					if (f1.isFile()) {
						f1.delete();
					} else if (f1.isDirectory()) {
						deleteDirectory(f1);
					}
				}
				f.delete();
			} else {
				f.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 版本号获取
	 */
	public String getVerCode() {
		// Stays "-1" if the package lookup fails; updata then parses it as -1, so any server code
		// of 0 or more counts as newer.
		String verCode = "-1";
		try {
			verCode = mcontext.getPackageManager().getPackageInfo(
					mcontext.getPackageName(), 0).versionCode+"";
			Log.e("版本号",verCode);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("版本号获取异常", e.toString());
		}

		return verCode;

	}

	/**
	 * Set in Load and used for runOnUiThread and finish.
	 */
	Activity activity;

	/**
	 * Sends the same request as clearImage; a network failure is silent.
	 */
	private void updata(){ JSONObject data=new JSONObject();
		try{
			String vue_ver = Util_Shared_Manage.getString("VUE_VERSION").equals("")?"1.0":Util_Shared_Manage.getString("VUE_VERSION");
			data.put("url", "/sys/versionlog/checkAppVersion/" + getVerCode() + "," + vue_ver);
		}catch (JSONException e) {

		}
		HttpBase.setcontext(mcontext);
		HttpBase.getInstans().getData_New(data.toString(), 1,
				new HttpBase.OnCallBack() {
					@Override
					public void onFailure(Call call, IOException e) {
					}

					@Override
					public void onResponse(Call call, Response response, String data) {
						try {
							JSONObject json=new JSONObject(data);
							String code=json.optString("code");
							// Only code "0" is handled; any other code shows nothing.
							if(code.equals("0")) {
								JSONObject didata = json.optJSONObject("data");
								int oldCode=Integer.parseInt(getVerCode());
								String code_ver=Integer.toString(oldCode);
								String apk_version = didata.optString("apkcode");
								// The browser link is stored before the comparison and read by
								// showUpdata's confirm button.
								address_url = didata.optString("urlApk");
								// With installed code 12, apkcode "13" gives 12 < 13 and opens the
								// prompt, while "12" shows the up-to-date toast.
								if (oldCode < Integer.parseInt(apk_version)) {
									version = didata.optString("apkcode");
									url = didata.optString("urlApk");
									apk_name = "fzzc.apk";
									showUpdata();
								}else{
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(mcontext,"已经是最新版本",Toast.LENGTH_SHORT).show();
										}
									});
								}
							}
						} catch (JSONException e) {
							// A malformed reply shows the failure toast, switched to the UI thread
							// because this runs in the HTTP callback.
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(mcontext,"检查更新失败",Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				});
	}

	/**
	 * Written by updata before showUpdata runs.
	 */
	String version;
	String url;
	String apk_name;
	String address_url;
	/**
	 * Confirm opens address_url in a browser. Exit, when isDebug is false, sends a home intent and
	 * then ends the process with System.exit(0); in debug it only closes the dialog.
	 */
	public void showUpdata() {
		final AlertDialog.Builder builder=new AlertDialog.Builder(mcontext);
		builder.setTitle("发现新版本");
		builder.setMessage("是否现在更新新版本");
		//设置点击屏幕Dialog不消失
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String basePath = ConstantBase.FILEPATH + "/" + ConstantBase.File_UpdateApp + "/";
				String apkPath = basePath + version + apk_name;
                //网页更新
				jumpUriToBrowser(mcontext,address_url);


			}
		});
		builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(ConstantBase.isDebug==true)
						{
						}else{
							Intent i = new Intent(Intent.ACTION_MAIN);

							i.addCategory(Intent.CATEGORY_HOME);
							mcontext.startActivity(i);
							System.exit(0);
						}
					}
				});

		// As in clearImageNext, the dialog is shown on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				builder.show();
			}
		});

	}


	public static  void jumpUriToBrowser(Context context,String urlPath){
		String scheme = "http://";
		if (urlPath.startsWith("www.")){
			urlPath = scheme + urlPath;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(urlPath);
		intent.setData(content_url);
		context.startActivity(intent);
	}

	/**
	 * Used by the progress dialog's background button and cancelled with id 100 when a download
	 * ends.
	 */
	protected NotificationUtil notificationUtil = new NotificationUtil(mcontext);
	private ProgressBarDialog progressDialog;
	/**
	 *  文件下载
	 */
	protected void AppDownFile(final Context context, final String url,
							   final String savUrl) {

		// isLogin stays true for the whole download and is cleared on success or failure.
		ConstantBase.isLogin=true;

		progressDialog = new ProgressBarDialog(mcontext).builder();
		progressDialog.setTitle(mcontext
				.getString(R.string.download_file));
		progressDialog.setCancelable(true);
		// The background button hands the notification helper to the progress dialog.
		progressDialog.setPositiveButton("后台更新", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				progressDialog.setNotice(notificationUtil);

			}
		});
		progressDialog.show();


		// The success and failure callbacks switch to the UI thread, while onDownloading updates
		// the progress bar directly on the thread that calls it.
		FileDownLoadTask.get().download(url, savUrl,
				new FileDownLoadTask.OnDownloadListener() {
					@Override
					public void onDownloadSuccess() {

						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
								if(progressDialog!=null)
								{
									progressDialog.dismiss();
								}
								if(notificationUtil!=null)
								{
									notificationUtil.cancel(100);
								}
								ConstantBase.isLogin=false;

								// The saved file is opened only when the URL contains "apk" and
								// the file exists.
								if(url.contains("apk"))
								{
									File file = new File(savUrl);
									if (!file.exists()) {
										return;
									}
									Web_To_Js.openFile(file,context);
								}


							}
						});


					}

					@Override
					public void onDownloading(int progress) {

						progressDialog.initProgressBar(progress);

					}

					@Override
					public void onDownloadFailed() {

						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
								ConstantBase.isLogin=false;
								// Only failure also clears isUdata.
								ConstantBase.isUdata=false;

								if(progressDialog!=null)
								{
									progressDialog.dismiss();
								}
								if(notificationUtil!=null)
								{
									notificationUtil.cancel(100);
								}


							}
						});



					}
				});

	}

	/**
	 * Returns the versionName string. A lookup failure is thrown to the caller rather than
	 * replaced with a fallback.
	 */
	private String getVersionName() throws Exception {
		//通过包管理器获取当前包的版本信息
		PackageManager packageManager = mcontext.getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(mcontext.getPackageName(),0);//参数1包名，参数2标记

		return packInfo.versionName;


	}
}
