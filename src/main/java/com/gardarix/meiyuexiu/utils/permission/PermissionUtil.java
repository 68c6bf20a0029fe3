/*
 * Runs runtime-permission checks for an Activity and reports the outcome through an allow and a
 * deny Runnable. checkAndRequestPermissions sorts the requested permissions into granted and
 * ungranted lists. If nothing is missing, the allow action runs at once. Otherwise a dialog lists
 * the missing permissions and can start the system prompt; the Activity must forward that prompt's
 * answer to onRequestPermissionsResult. Permissions still denied at that point lead to a second
 * dialog that opens the app's system settings page. Callbacks and lists are static, so the dialogs
 * and the result handler read whatever the last check stored.
 */
package com.gardarix.meiyuexiu.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.gardarix.meiyuexiu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one permission flow at a time in static fields; a second request started before the first
 * finishes overwrites the callbacks and empties the granted and ungranted lists.
 */
public class PermissionUtil {
	//权限列表
	private static String[] PERMISSIONS_GROUP = new String[]{
		Manifest.permission.WRITE_EXTERNAL_STORAGE,//存储
		Manifest.permission.CAMERA,//拍照
		Manifest.permission.READ_PHONE_STATE,// 手机信息
		Manifest.permission.ACCESS_NETWORK_STATE, //网络状态
		Manifest.permission.ACCESS_WIFI_STATE,//WIFI状态
		Manifest.permission.ACCESS_COARSE_LOCATION,//粗略定位
		Manifest.permission.ACCESS_FINE_LOCATION,//精确定位
		Manifest.permission.CALL_PHONE,//拨打电话
	};
	//请求状态码
	private static final int REQUEST_STATUS_CODE = 1;
	//手动授权
	private static final int REQUEST_PERMISSION_SETTING = 2;
	//允许权限处理
	private static Runnable allowRunnalbe;
	//拒绝权限处理;
	private static Runnable unAllowRunnale;
	//权限列表
	private static String[] permissionList;
	//请求通过的的权限
	private static List<String> grantedPermissionList = new ArrayList<>(); // 用于回调通过
	//未通过的的权限
	private static List<String> unGrantedPermissionList = new ArrayList<>();
	//可显示提示的权限
	private static List<String> canShowDialogPermissionList = new ArrayList<>();
	//是否显示提示对话框缺失权限
	private static boolean showMessageDialog;


	/***
	 * 跳转权限页面结果处理
	 *
	 * @param activity
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	public static void onRequestPermissionsResult(final Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		//回调成功
		// An interrupted request answers empty arrays; it grants nothing, so neither callback runs.
		if (requestCode == REQUEST_STATUS_CODE && grantResults.length > 0) {
			// Merges the system's answer into the lists left by the check. The granted list still
			// holds permissions that were held before the prompt, while the ungranted list was
			// emptied when the dialog opened. Example: a check of CAMERA (held) and CALL_PHONE
			// (missing) leaves granted=[CAMERA]. If CALL_PHONE is now allowed, granted=[CAMERA,
			// CALL_PHONE], ungranted stays empty and the allow action runs.
			for (int i = 0; i < permissions.length; i++) {
				//判断是允许还是拒绝
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					if(!grantedPermissionList.contains(permissions[i])){
						grantedPermissionList.add(permissions[i]);
					}
				} else {
					if(!unGrantedPermissionList.contains(permissions[i])){
						unGrantedPermissionList.add(permissions[i]);
					}
				}
			}
			// Any denial leads to the settings dialog instead of the deny action, which then runs
			// only if that dialog is cancelled.
			if (!unGrantedPermissionList.isEmpty()) {
				//拒绝提示
				showNeedUserSetDialog(activity, unGrantedPermissionList.toArray(new String[unGrantedPermissionList.size()]));
			} else {
				// The allow action is not cleared on this path, so it stays set until a later
				// check replaces it.
				if (null != allowRunnalbe) {
					allowRunnalbe.run();
				}
			}
		}
	}

	/***
	 * 判断权限集合
	 * permissions 权限数组
	 */
	public static void checkAndRequestPermissions(Activity activity, Runnable runnable, Runnable action, int requestcode, String... permissions) {
		// This form always passes true for showDialog. The requestcode given here is the one
		// handed to the system, so the result is acted on only when it equals REQUEST_STATUS_CODE
		// (1).
		checkAndRequestPermissions(activity,runnable,action,true,requestcode,permissions);
	}
	/***
	 * 判断权限集合
	 * permissions 权限数组
	 * showDialog 是否需要弹出对话框
	 */
	private static void checkAndRequestPermissions(Activity activity, Runnable allowRunnalbe, Runnable unAllowRunnale,
												   boolean showDialog, int requestCode, String... permissionList) {
		// Each check starts from empty lists, so a permission denied in an earlier flow is not
		// asked for again once it has been granted.
		cleanPermissionList();
		// The dialog buttons and onRequestPermissionsResult read these statics later, so they must
		// be stored before any dialog can appear.
		PermissionUtil.permissionList = permissionList;
		PermissionUtil.allowRunnalbe = allowRunnalbe;
		PermissionUtil.unAllowRunnale = unAllowRunnale;
		PermissionUtil.showMessageDialog = showDialog;
		for (int i = 0; i < permissionList.length; i++) {
			// The check method depends on API level: ActivityCompat from 23 (M) up,
			// PermissionChecker below. Either way, only PERMISSION_GRANTED counts as held.
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? ActivityCompat.checkSelfPermission(activity, permissionList[i])
					: PermissionChecker.checkSelfPermission(activity, permissionList[i])) == PackageManager.PERMISSION_GRANTED) {
				// The contains checks keep each permission once, so a permission passed twice is
				// listed and requested only once.
				if(!grantedPermissionList.contains(permissionList[i])){
					grantedPermissionList.add(permissionList[i]);
				}
			} else {
				if(!unGrantedPermissionList.contains(permissionList[i])){
					unGrantedPermissionList.add(permissionList[i]);
				}
			}
		}

		if (unGrantedPermissionList.isEmpty()) {
			//已经全部授权
			if (null != PermissionUtil.allowRunnalbe) {
				PermissionUtil.allowRunnalbe.run();
				// The action is cleared right after it runs, so it runs at most once from this
				// path.
				PermissionUtil.allowRunnalbe = null;
			}

		} else {
			if (showDialog) {
				//弹出权限提示框
				showRequestDialog(activity, requestCode,unGrantedPermissionList.toArray(new String[unGrantedPermissionList.size()]));
				// The dialog already has its own array from toArray. Emptying the list lets
				// onRequestPermissionsResult collect only what the user denies in the system
				// prompt.
				unGrantedPermissionList=new ArrayList<>();
				return;
			}else{
				// With no dialog, any missing permission goes straight to the deny action, which
				// runs once and is then cleared.
				if (null != PermissionUtil.unAllowRunnale) {//判断权限未开启的处理
					PermissionUtil.unAllowRunnale.run();
					PermissionUtil.unAllowRunnale = null;
				}
			}

		}
	}

	/**
	 * 跳转授权
	 * permission 授权权限
	 */
	private static void showRequestDialog(Activity a, final int requestCode,  String... permission) {

		final Activity activity = a;
		final String[] mPermission = permission;
		// The two-argument getColor exists only from API 23, so older releases use the
		// one-argument form. The span tints the whole title.
		int textColor=Build.VERSION.SDK_INT>=23?activity.getResources().getColor(R.color.color_45BB00,null):activity.getResources().getColor(R.color.color_45BB00);
		Spannable text = new SpannableString("权限申请");
		text.setSpan(new ForegroundColorSpan(textColor), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		new AlertDialog.Builder(activity)
				.setTitle(text)
				.setMessage(getPermissionMessage(permission))
				.setPositiveButton("授权", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The system prompt appears only from here. Its answer arrives in the
						// Activity's onRequestPermissionsResult under this requestCode.
						ActivityCompat.requestPermissions(activity, mPermission,requestCode);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Cancelling before the system prompt ends the flow as a denial. The
						// action is cleared so that it runs at most once.
						if (null != unAllowRunnale) {
							unAllowRunnale.run();
							unAllowRunnale = null;
						}
					}
				})
				.show();
	}

	/**
	 * 转到应用设置页面--手动授权
	 */
	private static void showNeedUserSetDialog(Activity a, String... permissions) {
		final Activity activity = a;
		final String[] mPermission = permissions;
		int textColor=Build.VERSION.SDK_INT>=23?activity.getResources().getColor(R.color.color_45BB00,null):activity.getResources().getColor(R.color.color_45BB00);
		Spannable text = new SpannableString("手动授权申请");
		text.setSpan(new ForegroundColorSpan(textColor), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		new AlertDialog.Builder(activity)
				.setTitle(text)
				.setMessage(getPermissionMessage(permissions))
				.setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Opens this app's details page in system settings, addressed by a
						// package: URI built from the Activity's own package name.
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
						intent.setData(uri);
						activity.startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
						// Only the lists are reset here; the allow and deny actions stay set.
						cleanPermissionList();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (null != unAllowRunnale) {
							unAllowRunnale.run();
							unAllowRunnale = null;
						}
					}
				})
				.show();
	}

	/***
	 * 清除所有数据
	 */
	private static void cleanAllData() {
		//清除列表
		cleanPermissionList();
		allowRunnalbe = null;
		unAllowRunnale = null;
		permissionList = null;
	}


	/***
	 * 清除所有权限列表
	 */
	private static void cleanPermissionList() {
		grantedPermissionList = new ArrayList<>();
		unGrantedPermissionList = new ArrayList<>();
		canShowDialogPermissionList = new ArrayList<>();
		showMessageDialog = false;
	}


	/**
	 * 拒绝权限之后
	 * permission 权限
	 * return true 再次提示
	 * false 不再提示
	 */
	public static boolean showRationaleUI(Activity activity, String permission) {
		// Returns true when the user has denied the permission before without choosing not to be
		// asked again. It returns false on a first request and after that choice.
		return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
	}

	/**
	 * 生成请求权限的提示信息
	 */
	private static CharSequence getPermissionMessage( String... permissions) {
		// Example: [CAMERA, READ_PHONE_STATE] gives the header line, then "[照相机];\n[读取本机识别码]。\n",
		// then the closing sentence.
		StringBuilder  message=new StringBuilder("应用需要获得权限，以提供更好的服务：\n");
		for(int i = 0;i< permissions.length;i++){
			String permission=permissions[i];
			switch (permission) {
				case Manifest.permission.READ_EXTERNAL_STORAGE:
					message.append("[读写手机存储]");
					break;
				case Manifest.permission.WRITE_EXTERNAL_STORAGE:
					message.append("[读写手机存储]");
					break;
				case Manifest.permission.INTERNET:
					message.append("[连接网络]");
					break;
				case Manifest.permission.CAMERA:
					message.append("[照相机]");
					break;
				case Manifest.permission.READ_PHONE_STATE:
					message.append("[读取本机识别码]");
					break;
				case Manifest.permission.ACCESS_NETWORK_STATE:
					message.append("[获取网络状态]");
					break;
				case Manifest.permission.ACCESS_WIFI_STATE:
					message.append("[获取WIFI状态]");
					break;
				case Manifest.permission.WRITE_CONTACTS:
					message.append("[获取联系人]");
					break;
				case Manifest.permission.ACCESS_COARSE_LOCATION:
					message.append("[请同意定位权限,以提供更多服务]");
					break;
				default:
					// Permissions with no label, such as CALL_PHONE or ACCESS_FINE_LOCATION, show
					// their raw name followed by a line break, so the separator after it starts a
					// new line.
					message.append(permission+"\n");
			}
			// Every entry but the last ends with ";\n", and the last ends with "。\n".
			if(i!=permissions.length-1){
				message.append(";\n");
			}else{
				message.append("。\n");
			}
		}
		message.append("我们不会收集您的隐私信息，请给予授权通过。");
		return new SpannableString(message);
	}
}
