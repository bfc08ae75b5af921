/*
 * Registers a profile callback on the IM kit of the logged-in user, answering contact lookups from
 * a static cache keyed by user id. On a miss it caches a placeholder contact and returns it at
 * once, then asks the SDK for the profile. When the profile arrives it replaces the entry and
 * calls notifyContactProfileUpdate so the SDK asks again and gets the final contact. A failed
 * fetch removes the placeholder so the next lookup retries. The callback is only registered once
 * the stored account info and its imid exist.
 */
package com.obrera.xiaorizi.widget.openim;

import android.content.Intent;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.obrera.xiaorizi.util.SharePrefrenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 用户信息demo使用方法
 *
 */
public class UserProfileSampleHelper {
	
	private static final String TAG = UserProfileSampleHelper.class.getSimpleName();
	
	private static Map<String, IYWContact> mUserInfo = new HashMap<String, IYWContact>();

	private static boolean enableUseLocalUserProfile = true;//是否用本地模拟数据

	public static void initProfileCallback() {
		// Does nothing when the flag is off or no logged-in info is stored, so the method must run
		// after login data is saved.
		if (enableUseLocalUserProfile && SharePrefrenUtil.getInfo() != null
				&& SharePrefrenUtil.getInfo().imid != null) {
			YWIMKit imKit = YWAPI.getIMKitInstance(SharePrefrenUtil.getInfo().imid, "YOUR_OPENIM_APP_KEY");
			if (imKit != null) {
				final IYWContactService contactManager =imKit.getContactService();

				contactManager.setCrossContactProfileCallback(new IYWCrossContactProfileCallback() {
					@Override
					public IYWContact onFetchContactInfo(final String userId, final String appKey) {
						// isNeedSpecialHandleAccount returns true for every account, so every
						// lookup goes through the cache.
						if (isNeedSpecialHandleAccount(userId, appKey)) {
							IYWContact temp = mUserInfo.get(userId);
							if (temp != null) {
								YWLog.d(TAG + "@profile", "onFetchContactInfo Hit! " + temp.toString());
							} else {
								//******************************此处为占位数据，等待拉取结果
								temp = new UserInfo(userId, null, userId, appKey);
								mUserInfo.put(userId, temp);
								List<String> uids= new ArrayList<>();
								uids.add(userId);
								//********************************

								YWLog.d(TAG + "@profile", "onFetchContactInfo Not-Hit! fetchUserProfile " + userId);

								//********************************单独调用获取某一具体用户的方法
								contactManager.fetchUserProfile(uids, appKey, new IWxCallback() {
									@Override
									public void onSuccess(Object... result) {
										//模拟从自己服务器取出数据，再赋值给mUserInfo
										if (result != null && result.length > 0) {
											// Only one id was requested, so only the first profile
											// in the result list is used.
											List<YWProfileInfo> infos = (List<YWProfileInfo>) result[0];
											if (infos.size() > 0) {
												YWProfileInfo profileInfo = infos.get(0);
												IYWContact contact =
														new UserInfo("test", "http://avatar.example/default.jpg", userId, appKey);
												// The entry is re-keyed by the returned profile's
												// user id. The update is announced for the requested
												// id, which the new contact carries.
												mUserInfo.remove(userId);
												mUserInfo.put(profileInfo.userId, contact);
												YWLog.d(TAG + "@profile", "fetchUserProfile notifyContactProfileUpdate! " + contact.toString());
												contactManager.notifyContactProfileUpdate(contact.getUserId(), appKey);
											}
										}
									}

									@Override
									public void onError(int errCode, String description) {
										// Clearing the placeholder turns the next lookup into a
										// miss, which retries the fetch.
										mUserInfo.remove(userId);
									}

									@Override
									public void onProgress(int progress) {

									}
								});
							}
							return temp;
						}
						return null;
					}

					@Override
					public Intent onShowProfileActivity(String userId, String appKey) {
						return null;
					}

					@Override
					public void updateContactInfo(Contact contact) {

					}
				});
			}
		}
	}

	/**
	 * UserInfo
	 */
	private static class UserInfo implements IYWContact {

		private String mUserNick;
		private String mAvatarPath;
		private String mUserId;
		private String mAppKey;
		private int mLocalResId;

		public UserInfo(String nickName, String avatarPath, String userId, String appKey) {
			this.mUserNick = nickName;
			this.mAvatarPath = avatarPath;
			this.mUserId = userId;
			this.mAppKey = appKey;
		}

		@Override
		public String getAppKey() {
			return this.mAppKey;
		}

		@Override
		public String getAvatarPath() {
			// A non-zero local resource id takes precedence and is returned as its decimal string.
			// Otherwise the avatar path is returned.
			if (this.mLocalResId != 0) {
				return "" + this.mLocalResId;
			}
			return this.mAvatarPath;
		}

		@Override
		public String getShowName() {
			return this.mUserNick;
		}

		@Override
		public String getUserId() {
			return this.mUserId;
		}

		@Override
		public String toString() {
			return "UserInfo{mUserNick=\'" + this.mUserNick + '\'' + ", mAvatarPath=\'" + this.mAvatarPath + '\'' + ", mUserId=\'" + this.mUserId + '\'' + ", mAppKey=\'" + this.mAppKey + '\'' + ", mLocalResId=" + this.mLocalResId + '}';
		}
	}

	private static boolean isNeedSpecialHandleAccount(String userid, String appkey) {
		return true;
	}

}
