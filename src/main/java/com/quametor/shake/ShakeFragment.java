/*
 * Runs a shake-to-discover screen. When ShakeListener reports a shake, onShake plays a sound and
 * pauses the listener, and startAnim splits the two halves of the shake picture. When the lower
 * half's animation ends, a new LoadData task fetches a random event list for the saved city id.
 * onPostExecute turns the response into Listitem rows through parseJson and shows them with
 * ListAdapter, whose Hold holders fill the title, address, icon and an optional distance. The root
 * view is inflated once and kept in main_view, and an ad picture slides up after a delay when the
 * stored settings enable it.
 */
package com.quametor.shake;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.core.entity.Data;
import com.core.entity.Listitem;
import com.core.loadimage.Utils;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.obrera.xiaorizi.fragment.NearMapFragment;
import com.quametor.shj.ui.FrameActivity;
import com.obrera.xiaorizi.activity.InitActivity;
import com.quametor.shj.ui.NewArticleActivity;
import com.quametor.shj.ui.NewArticleEventActivity;
import com.quametor.shj.ui.ShowNewsWebInfo;
import com.obrera.xiaorizi.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShakeFragment extends Fragment implements ShakeListener.OnShakeListener {
	/**
	 * Inflated only on the first onCreateView and kept afterwards, so the list and its loaded rows
	 * survive when the fragment's view is recreated.
	 */
	View main_view;
	LinearLayout shake_anim_content;
	ListView shake_list;
	private View imgup;
	private View imgdown;
	private SoundPool sndPool;
	/**
	 * Maps slots 0 and 1 to SoundPool sample ids; it is filled on a background thread by
	 * loadSound, and onShake plays slot 0.
	 */
	private HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>();
	Vibrator mVibrator;
	View loading;
	/**
	 * Shared by every row through Hold.findView, giving each row the fixed height computed in
	 * initFragment.
	 */
	AbsListView.LayoutParams lp_header_icon;
	View footer;
	private TextView te;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	LinearLayout containers;

	Context mContext;
	ImageView shake_ad_img;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On later calls main_view already exists, so it is detached from the old wrapper with
		// removeAllViews before being added to a new one, because a view can have only one parent
		// at a time.
		if (main_view == null) {
			containers = new LinearLayout(getActivity());
			main_view = inflater.inflate(R.layout.fragment_shake, null);
			mContext = getActivity();
			containers.addView(main_view);
			initFragment();
		} else {
			containers.removeAllViews();
			containers = new LinearLayout(getActivity());
			mContext = getActivity();
			containers.addView(main_view);
		}
		return containers;
	}

	public void initFragment() {
		imgup = main_view.findViewById(R.id.ImgUp);
		imgdown = main_view.findViewById(R.id.ImgDown);
		mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

		te = (TextView) main_view.findViewById(R.id.te);
		shake_anim_content = (LinearLayout) main_view.findViewById(R.id.shake_anim_content);
		shake_list = (ListView) main_view.findViewById(R.id.shake_list);
		shake_list.setDividerHeight(0);
		shake_list.setBackgroundColor(Color.parseColor("#f9f9f9"));
		// Example: on a screen 1080 pixels wide, h_h = 1080 * 192 / 320 = 648 pixels per row.
		int sw = getResources().getDisplayMetrics().widthPixels;
		// 列表项高度按 320:192 的宽高比计算
		int h_h = sw * 192 / 320;
		lp_header_icon = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, h_h);
		loading = main_view.findViewById(R.id.loading);
		footer = LayoutInflater.from(mContext).inflate(
				R.layout.listitem_footer, null);
		// The typeface comes from the app's assets and is applied only to the footer label here;
		// rows use InitActivity's typeface instead.
		Typeface tf = Typeface.createFromAsset(mContext.getAssets(),"font/xiyuan.TTF");
		TextView zaiyao = (TextView) footer.findViewById(R.id.zaiyao);
		zaiyao.setTypeface(tf);
		shake_ad_img = (ImageView) main_view.findViewById(R.id.shake_ad_img);
		
		loadSound();
		
		// item.des holds the row's whole JSON object (set in parseJson), so eventtype is read back
		// from it to pick the screen. "1" or a missing field opens NewArticleActivity with
		// article_flag, "2" opens NewArticleEventActivity, and "3" opens ShowNewsWebInfo. Any
		// other value starts nothing, and parsing or casting errors are caught so the tap simply
		// does nothing.
		shake_list.setOnItemClickListener (new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                
                try { 
                    Listitem item = (Listitem) parent.getItemAtPosition (position);
                    Intent intent=new Intent();
                    
                    JSONObject js = new  JSONObject(item.des);
                    if(js.has("eventtype"))
                    {
                        if(js.getString("eventtype").equals("1"))
                        {
                            intent.setClass(mContext, NewArticleActivity.class);
                            intent.putExtra("item", item);
                            intent.putExtra("article_flag", "article_flag");
                            startActivity(intent);
                            ((Activity)mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
                        }
                        else if(js.getString("eventtype").equals("2"))
                        {
                            intent.setClass(mContext, NewArticleEventActivity.class);
                            intent.putExtra("item", item);
                            startActivity(intent);
                            ((Activity)mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
                        }
                        else if(js.getString("eventtype").equals("3"))
                        {
                            intent.setClass(mContext, ShowNewsWebInfo.class);
                            // u_date carries the event's shareURL (see parseJson), not a date.
                            intent.putExtra("url", item.u_date);
                            startActivity(intent);
                            ((Activity)mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
                        }
                    }
                    else
                    {
                        intent.setClass(mContext, NewArticleActivity.class);
                        intent.putExtra("item", item);
                        intent.putExtra("article_flag", "article_flag");
                        startActivity(intent);
                        ((Activity)mContext).overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
                    }
                    
                } catch (Exception e) {
                    
                }
			}
			
		});
		
		// The stored value must be a JSON object whose "data" holds "show" and "url"; if it is
		// missing or malformed, the exception is caught here and no ad picture is loaded.
		try {
			JSONObject json = new JSONObject(PerfHelper.getStringData("shake_ad_pic_key")).getJSONObject("data");
			if(json.getInt("show")==1){
				FrameActivity.imageLoader(shake_ad_img, json.getString("url"));
				// Posting through the list's handler delays the slide-in by 1000 ms after setup.
				shake_list.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The screen may have been left within that second.
						if (!isAdded()) {
							return;
						}
						int p_height = getResources().getDisplayMetrics().heightPixels;
						// The ad rises to 900/1920 of the screen height. Example: on a
						// 1920-pixel-tall screen it moves from y = 1920 to y = 1020; on a
						// 1280-pixel-tall screen height is 600, so it moves from 1280 to 680.
						int height = p_height*900/1920;
						ValueAnimator animX = ObjectAnimator.ofFloat(shake_ad_img, "y", p_height , p_height-height);
				        animX.setDuration(1000);
				        animX.start();
				        shake_ad_img.setVisibility(View.VISIBLE);
					}
				}, 1000);
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Each half moves by half its own height over 200 ms, the upper half up and the lower half
	 * down. The return move has a 500 ms start offset, so the halves hold apart for 300 ms and are
	 * back at their start by about 700 ms.
	 */
	public void startAnim() {
		AnimationSet animup = new AnimationSet(true);
		TranslateAnimation mytranslateanimup0 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -0.5f);
		mytranslateanimup0.setDuration(200);
		TranslateAnimation mytranslateanimup1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mytranslateanimup1.setDuration(200);
		mytranslateanimup1.setStartOffset(500);
		animup.addAnimation(mytranslateanimup0);
		animup.addAnimation(mytranslateanimup1);
		animup.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The upper half's start is where the previous result list is hidden and the ad
				// picture brought back for the new shake.
				shake_list.setVisibility(View.GONE);
				shake_ad_img.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		imgup.startAnimation(animup);

		AnimationSet animdn = new AnimationSet(true);
		TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mytranslateanimdn0.setDuration(200);
		TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -0.5f);
		mytranslateanimdn1.setDuration(200);
		mytranslateanimdn1.setStartOffset(500);

		animdn.addAnimation(mytranslateanimdn0);
		animdn.addAnimation(mytranslateanimdn1);

		animdn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The request starts only when the lower half's animation ends. A new task is
				// created each time because an AsyncTask instance can be executed only once.
				LoadData load_data  = new LoadData();
		    	load_data.execute();
			}
		});
		imgdown.startAnimation(animdn);
	}

	public void startVibrato() {
		// Pattern: wait 500 ms, vibrate 200 ms, wait 500 ms, vibrate 200 ms; -1 means the pattern
		// is not repeated.
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1);
	}

	@SuppressWarnings("deprecation")
	private void loadSound() {
		// 最多可容纳2个音频流，音频的品质为5
		sndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
		// Loading runs off the main thread; both slots load the same asset file at priority 1.
		new Thread(){
			public void run() {
				try {
					soundPoolMap.put(0, sndPool.load(mContext.getAssets()
			                .openFd("sound/shake.mp3"), 1));
					soundPoolMap.put(1, sndPool.load(mContext.getAssets()
			                .openFd("sound/shake.mp3"), 1));
				} catch (IOException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	@Override
	public void onShake(final ShakeListener listener) {
		// Hides the hint text once the first shake arrives.
		te.setVisibility(View.GONE);
		startAnim();
		// The listener is stopped so further shakes cannot restart the animation and request. The
		// Runnable below restarts it after 2000 ms and cancels any running vibration.
		listener.stop();
		
		// Plays slot 0 at full left and right volume, priority 0, no loop, and rate 1.2, which is
		// slightly faster than normal.
		sndPool.play(soundPoolMap.get(0), 1, 1, 0, 0, (float) 1.2);
        new Handler().postDelayed(new Runnable() {  
            public void run() {
            	mVibrator.cancel();
            	listener.start();
            }  
        }, 2000);
		
		
	}

	/**
	 * A top-level "code" of 0 shows a toast and returns a Data whose list is not assigned here.
	 * Otherwise "list" must be an array, and each element must have id, title, eventtype,
	 * shareURL, address, imgs and price, or the whole parse throws. Listitem fields are reused:
	 * share_image gets eventtype, u_date the share URL, other the address, other1 the optional
	 * position, and author the price.
	 */
	public Data parseJson(String json) throws Exception {
		Data data = new Data();
		JSONObject jsonobj = new JSONObject(json);
		if(jsonobj.has("code")){
			int code = jsonobj.getInt("code");
			if(code==0){
				Utils.showToast("没有相关活动信息");
				return data;
			}
		}
		JSONArray jsonay = jsonobj.getJSONArray("list");
		int count = jsonay.length();
		List<Listitem> parts = new ArrayList<Listitem>();

		for (int i = 0; i < count; i++) {
			Listitem p = new Listitem();
			JSONObject obj = jsonay.getJSONObject(i);
			p.nid = obj.getString("id");
			p.title = obj.getString("title");
			p.des = obj.toString();
			p.share_image = obj.getString("eventtype");
			p.u_date = obj.getString("shareURL");
			p.other = obj.getString("address");
            if(obj.has("position"))
            {
                p.other1 = obj.getString("position");
            }
			JSONArray imgs = obj.getJSONArray("imgs");
			// icon is set only when at least one image exists; an empty imgs array leaves it
			// unset.
			if(imgs.length()>0)
				p.icon = imgs.getString(0);
			p.author = obj.getString("price");
			p.getMark();
			
			parts.add(p);
		}

		data.list = parts;

		return data;
	}

	/**
	 * Holds the list passed in and serves rows by index; getItemId is simply the position.
	 */
	public class ListAdapter extends BaseAdapter {

		public ArrayList<Listitem> items;

		public ListAdapter(ArrayList<Listitem> items) {
			super();
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			Hold hold;
			// A row view is inflated only when there is none to recycle, and its Hold is kept in
			// the view's tag so recycled rows skip the findViewById lookups.
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_shake, null);
				hold = new Hold();
				hold.findView(view);
				view.setTag(hold);
			} else {
				hold = (Hold) view.getTag();

			}

			hold.fillData(items.get(position));
			return view;
		}

	}

	class Hold {
		TextView listitem_item_title;
		ImageView listitem_item_icon;
		TextView listitem_item_address;
		TextView listitem_article_loc;
		FrameLayout loc;

		public void findView(View view) {
			listitem_item_title = (TextView) view
					.findViewById(R.id.listitem_item_title);
			listitem_item_icon = (ImageView) view
					.findViewById(R.id.listitem_item_icon);
			listitem_item_address = (TextView) view
					.findViewById(R.id.listitem_item_address);
			loc = (FrameLayout)view.findViewById(R.id.loc);
			listitem_article_loc = (TextView) view
					.findViewById(R.id.listitem_article_loc);
			// Every row gets the shared fixed-height params when its holder is first created.
			view.setLayoutParams(lp_header_icon);
		}

		public void fillData(Listitem item) {
			Typeface tf = InitActivity.getTypeFace();
			listitem_item_title.setText(item.title);
			listitem_item_title.setTypeface(tf);
            
            listitem_item_address.setText(item.other);
            listitem_item_address.setTypeface(tf);
            
            // Hiding loc first ensures a recycled row never keeps the previous item's distance.
            loc.setVisibility(View.GONE);
            if(item.other1!=null)
            {
                // Distance needs both the item position ("lon,lat") and a saved user location.
                // Without a saved location, loc stays hidden.
                if(!PerfHelper.getStringData("USER_LATITUDE").isEmpty() && !PerfHelper.getStringData("USER_LONGITUDE").isEmpty())
                {
                    // position is expected as "lon,lat". A value without a comma or with
                    // non-numeric parts throws inside the try, which leaves loc hidden.
                    String[] jingwei = item.other1.split(",");
                    try
                    {
                        double lon1 = Double.parseDouble(jingwei[0]);
                        double lat1 = Double.parseDouble(jingwei[1]);
                       
                        double lon2 = Double.parseDouble(PerfHelper.getStringData("USER_LONGITUDE"));
                        double lat2 = Double.parseDouble(PerfHelper.getStringData("USER_LATITUDE"));
                        
                        // When the helper returns the "超过100" marker string, the distance badge
                        // stays hidden; any other returned text is shown as the distance.
                        String near = NearMapFragment.LantitudeLongitudeDist(lon1,lat1,lon2,lat2);
                        if(near.equals("超过100"))
                        {
                            loc.setVisibility(View.GONE);
                        }
                        else
                        {
                            loc.setVisibility(View.VISIBLE);
                            listitem_article_loc.setText((near));
                            listitem_article_loc.setTypeface(tf);
                        }
                        
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                    
            }
            else
            {
                loc.setVisibility(View.GONE);
            }
			
			// The tag stores the icon URL already requested for this ImageView, so rebinding the
			// same item to a recycled row skips a second load. Example: when scrolling back brings
			// item A onto a view whose tag already equals A's icon, no new load starts.
			if (listitem_item_icon.getTag() == null|| !listitem_item_icon.getTag().toString().equals(item.icon)) {
				FrameActivity.imageLoader(listitem_item_icon, item.icon);
				listitem_item_icon.setTag(item.icon);
			}
		}

	}

	public class LoadData extends AsyncTask<String, String, String> {
		/**
		 * The constructor runs where the task is created (in onAnimationEnd), so the loading view
		 * is shown and the ad hidden before the request begins.
		 */
		public LoadData() {
			loading.setVisibility(View.VISIBLE);
			shake_ad_img.setVisibility(View.GONE);
		}

		@Override
		protected String doInBackground(String... params) {
            // json stays null if the request throws. Otherwise apostrophes in the body are
            // replaced with a typographic quote mark before parsing.
            String json = null;
            try {
                // The city id from saved preferences is appended to the query along with random=1
                // and offset=5.
                String city  = PerfHelper.getStringData("param_city_id");
                json = MySSLSocketFactory.getinfo_Get(
                        "http://api.events.example/api/eventapi/?random=1&offset=5&cityid="+city
                        )
                        .replaceAll("'", "‘");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// The loading view is hidden before parsing, so it also disappears when parsing
				// fails.
				loading.setVisibility(View.INVISIBLE);
				Data data = parseJson(result);
				// With an empty or unassigned list nothing else changes: the list and the ad both
				// stay hidden from the shake and the constructor.
				if (data.list != null && data.list.size() > 0) {
					// Removing any existing footer first keeps repeated loads from stacking
					// footers. It is added before setAdapter, which older Android versions require
					// for footer views.
					if (shake_list.getFooterViewsCount() > 0)
						shake_list.removeFooterView(footer);
					shake_list.addFooterView(footer);
					shake_list.setAdapter(new ListAdapter((ArrayList<Listitem>) data.list));
					shake_list.setVisibility(View.VISIBLE);
					shake_ad_img.setVisibility(View.GONE);
					//footer button
					footer.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							shake_anim_content.setVisibility(View.VISIBLE);
							shake_list.setVisibility(View.GONE);
							shake_ad_img.setVisibility(View.VISIBLE);
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();	
			}
			super.onPostExecute(result);
		}
	}

}
