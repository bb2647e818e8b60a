/*
 * Turns a list of module records into list rows, with one row layout for each kind of module. Each
 * record is a HashMap whose "moduleId" Integer getItemViewType maps onto one of 22 view types.
 * getView uses that type both to choose the layout to inflate and to know which holder class sits
 * in the row's tag. Recycled rows are read back through the tag instead of being inflated again,
 * and the page-style rows get their title set on both paths. Control rows have descendant focus
 * blocked and are put into a no-click mode, while page rows are disabled and made unclickable;
 * apart from the id, no record data is bound to the rows.
 */
package com.peldebex.tools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.peldebex.tools.view.ModuleGroup_ChannelKey;
import com.peldebex.tools.view.ModuleGroup_ChannelSeekBar;
import com.peldebex.tools.view.ModuleGroup_Curtain;
import com.peldebex.tools.view.ModuleGroup_CustomKey;
import com.peldebex.tools.view.ModuleGroup_Microphone;
import com.peldebex.tools.view.ModuleGroup_NumberKey;
import com.peldebex.tools.view.ModuleGroup_PlayKey;
import com.peldebex.tools.view.ModuleGroup_RemoteKey;
import com.peldebex.tools.view.ModuleGroup_Temperature;
import com.peldebex.tools.view.ModuleGroup_ToneKey;
import com.peldebex.tools.view.ModuleGroup_Volume;
import com.peldebex.tools.view.ModuleGroup_Zlight;
import com.peldebex.tools.view.ModuleGroup_Zlighthue;
import com.peldebex.tools.view.Module_Item_GuestRoomPage;
import com.peldebex.tools.view.Module_Item_KtvPage;
import com.peldebex.tools.view.Module_Item_MeetingPage;
import com.peldebex.tools.view.Module_Item_MoviePage;
import com.peldebex.tools.view.Module_Item_MusicPage;
import com.peldebex.tools.view.Module_Item_RedioPage;
import com.peldebex.tools.view.Module_Item_SleepPage;
import com.peldebex.tools.view.Module_Item_TvPage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter whose getItemViewType and getViewTypeCount must agree: every type the first returns has
 * to lie in 0 to 21, the range the second announces to the list.
 */
public class SceneChioceModuleAdapter extends BaseAdapter{
	/**
	 * The caller's list, held by reference and not copied, so later changes to it appear only
	 * after the caller notifies the adapter; each entry must hold an Integer under "moduleId".
	 */
	ArrayList<HashMap<String, Object>> ls;
	
	/**
	 * Used for the inflater and for reading the page title strings in getView.
	 */
	Context mContext;
	
	/**
	 * Built once in the constructor and reused for every inflate in getView.
	 */
	LayoutInflater inflater = null;
	
	LinearLayout linearLayout = null;
	
	/**
	 * Both arguments are kept as given; nothing here checks them for null.
	 */
	public SceneChioceModuleAdapter(Context context,ArrayList<HashMap<String, Object>> listSelectModuleInfo){
		this.ls = listSelectModuleInfo;
		this.mContext = context;
		// Must be set before the first getView, which inflates every new row through this field.
		inflater = LayoutInflater.from(mContext);
    }
	
	//在渲染视图之前，该函数就会被调用用来获取关于视图类型的整数标识符
	@Override
	public int getItemViewType(int position) {
		// The 0 start value is always overwritten, since the switch below has a default branch.
		int type = 0;
		
		// The cast unboxes the map value, so an entry without a "moduleId" key throws
		// NullPointerException and a non-Integer value throws ClassCastException. Ids 1 to 11 map
		// to types 0 to 10 in order; the rest are not consecutive.
		switch((Integer)ls.get(position).get("moduleId")){
			case 1 :
				type = 0;
				break;
			case 2 :
				type = 1;
				break;
			case 3 :	
				type = 2;
				break;
			case 4 :	
				type = 3;
				break;
			case 5 :	
				type = 4;
				break;
			case 6 :	
				type = 5;
				break;
			case 7 :
				type = 6;
				break;
			case 8 :
				type = 7;
				break;
			case 9 :
				type = 8;
				break;
			case 10 :
				type = 9;
				break;
			case 11 :
				type = 10;
				break;
			// moduleId 19 takes type 11, the Zlighthue row, which pushes ids 12 to 18 up by one to
			// types 13 to 19.
			case 19 :
				type = 11;
				break;
			// Ids 12 to 18 land on the page types 13 to 19; for example moduleId 12 gives type 13,
			// the movie page, and moduleId 18 gives type 19, the Redio page.
			case 12 :
				type = 13;
				break;
			case 13 :
				type = 14;
				break;
			case 14 :
				type = 15;
				break;
			case 15 :
				type = 16;
				break;
			case 16 :
				type = 17;
				break;
			case 17 :
				type = 18;
				break;
			case 18 :
				type = 19;
				break;
			// moduleId 21 gives type 20, the guest room page.
			case 21 :
				type = 20;
				break;
			// moduleId 20 fills the gap at type 12, the Zlight row, even though it is listed after
			// 21.
			case 20 :
				type = 12;
				break;
			// Any other id, such as 0 or 22, falls to type 21, the unknown row, so every result
			// stays inside the 22 types counted by getViewTypeCount.
			default :
				type = 21;
				break;
		}
		
		return type;
	}
	
	//告诉 Adapter 视图列表中有多少种类型的条目
	@Override
	public int getViewTypeCount() {
		// Must stay one more than the highest value getItemViewType can return, which is 21.
		// ListView keeps a separate recycle pool for each type, and a type at or above this count
		// falls outside those pools.
		return 22;
	}

	@Override
	public int getCount() {
		// One row for each map in ls; an empty list gives an empty list view and no getView calls.
		return ls.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole HashMap of the record, not just its moduleId.
		return ls.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Computed once and used by both branches. It must be the same value getItemViewType gave
		// the list, or the tag cast below would meet a holder of another class.
		int mType = getItemViewType(position);
		// ListView hands back a recycled row only from the pool of the same view type. The tag
		// here is therefore the holder this method stored when it first inflated a row of this
		// type.
		if (convertView != null) {
			switch (mType) {
				case 0 :
					// For the control rows, types 0 to 12, reuse only reads the holder back, and
					// nothing on the reused row is changed.
					ViewHolder_Volume holderVolume = (ViewHolder_Volume) convertView.getTag();
					break;
					
				case 1:
					ViewHolder_ChannelSeekBar holderChannelSeekBar = (ViewHolder_ChannelSeekBar) convertView.getTag();
					break;
					
				case 2:
					ViewHolder_ChannelKey holderChannelKey = (ViewHolder_ChannelKey) convertView.getTag();
					break;
				
				case 3 :
					ViewHolder_Curtain holderCurtain = (ViewHolder_Curtain) convertView.getTag();
					break;
					
				case 4 :
					ViewHolder_Temperature holderTemperature = (ViewHolder_Temperature) convertView.getTag();
					break;
				
				case 5 :
					ViewHolder_NumberKey holderNumberKey = (ViewHolder_NumberKey) convertView.getTag();
					break;
					
				case 6 :
					ViewHolder_Microphone holderMicrophone = (ViewHolder_Microphone) convertView.getTag();
					break;
					
				case 7:
					ViewHolder_ToneKey holderToneKey = (ViewHolder_ToneKey) convertView.getTag();
					break;
					
				case 8:
					ViewHolder_PlayKey holderPlayKey = (ViewHolder_PlayKey) convertView.getTag();
					break;
				
				case 9:
					ViewHolder_CustomKey holderCustomKey = (ViewHolder_CustomKey) convertView.getTag();
					break;
				
				case 10:
					ViewHolder_RemoteKey holderRemoteKey = (ViewHolder_RemoteKey) convertView.getTag();
					break;
				
				case 11:
					ViewHolder_Zlighthue holderZlighthue = (ViewHolder_Zlighthue) convertView.getTag();
					break;
					
				case 12:
					ViewHolder_Zlight holderZlight = (ViewHolder_Zlight) convertView.getTag();
					break;
					
				case 13 :
					// Page rows reset their title on reuse as well as on creation. Each page type
					// has one fixed string, so the title always matches the row's type.
					ViewHolder_MoviePage holderPageMovie = (ViewHolder_MoviePage) convertView.getTag();
					holderPageMovie.pageMovie.setTitle(mContext.getResources().getString(R.string.Scene_ModulePage_MovieModel));
					break;
					
				case 14 :
					ViewHolder_TvPage holderPageTv = (ViewHolder_TvPage) convertView.getTag();
					holderPageTv.pageTv.setTitle(mContext.getResources().getString(R.string.Scene_ModulePage_TvModel));
					break;
					
				case 15 :
					ViewHolder_KtvPage holderPageKtv = (ViewHolder_KtvPage) convertView.getTag();
					holderPageKtv.pageKtv.setTitle(mContext.getResources().getString(R.string.Scene_ModulePage_KtvModel));
					break;
					
				case 16 :
					ViewHolder_MeetingPage holderPageMeeting = (ViewHolder_MeetingPage) convertView.getTag();
					holderPageMeeting.pageMeeting.setTitle(mContext.getResources().getString(R.string.Scene_ModulePage_MeetingModel));
					break;
					
				case 17 :
					ViewHolder_SleepPage holderPageSleep = (ViewHolder_SleepPage) convertView.getTag();
					holderPageSleep.pageSleep.setTitle(mContext.getResources().getString(R.string.Scene_ModulePage_SleepModel));
					break;
					
				case 18 :
					ViewHolder_MusicPage holderPageMusic = (ViewHolder_MusicPage) convertView.getTag();
					holderPageMusic.pageMusic.setTitle(mContext.getResources().getString(R.string.Scene_ModulePage_MusicModel));
					break;
					
				case 19 :
					ViewHolder_RedioPage holderPageRedio = (ViewHolder_RedioPage) convertView.getTag();
					holderPageRedio.pageRedio.setTitle(mContext.getResources().getString(R.string.Scene_ModulePage_RedioModel));
					break;
				
				case 20 :
					ViewHolder_GuestRoomPage holderPageGuestRoom = (ViewHolder_GuestRoomPage) convertView.getTag();
					holderPageGuestRoom.pageGuestRoom.setTitle(mContext.getResources().getString(R.string.Scene_ModulePage_GuestRoom));
					break;
					
				default :
					// Type 21 rows carry a ViewHolder_Unknown, and nothing is written to its
					// TextView on either path.
					ViewHolder_Unknown holderUnknown = (ViewHolder_Unknown) convertView.getTag();
					break;
			}
		}else {
			// No row to reuse, so the layout for the type is inflated and its main view is found
			// and set up. The view is then wrapped in a new holder stored as the tag, which the
			// branch above reads back later.
			switch (mType) {
			case 0 :
				// attachToRoot is false, so the parent's layout params size the row while ListView
				// itself adds it to the list.
				convertView = inflater.inflate(R.layout.module_volume_item, parent, false);
				ViewHolder_Volume holderVolume = new ViewHolder_Volume();
				// The cast assumes the view with this id in the layout is a ModuleGroup_Volume. If
				// the id is absent, findViewById returns null and the next call throws
				// NullPointerException.
				holderVolume.mgVolume = (ModuleGroup_Volume) convertView.findViewById(R.id.Mg_Volume_ModuleItem);
				holderVolume.mgVolume.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS); //防止item抢占焦点  
				holderVolume.mgVolume.setControlNoClick();
				// Storing the holder is what lets the reuse branch skip findViewById when the row
				// comes back.
				convertView.setTag(holderVolume);
				break;
				
			case 1:
				convertView = inflater.inflate(R.layout.module_channelseekbar_item, parent, false);
				ViewHolder_ChannelSeekBar holderChannelSeekBar = new ViewHolder_ChannelSeekBar();
				holderChannelSeekBar.mgChannelSeekBar = (ModuleGroup_ChannelSeekBar) convertView.findViewById(R.id.Mg_ChannelSeekBar_ModuleItem);
				holderChannelSeekBar.mgChannelSeekBar.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS); //防止item抢占焦点  
				holderChannelSeekBar.mgChannelSeekBar.setControlNoClick();
				convertView.setTag(holderChannelSeekBar);
				break;
				
			case 2:
				convertView = inflater.inflate(R.layout.module_channelkey_item, parent, false);
				ViewHolder_ChannelKey holderChannelKey = new ViewHolder_ChannelKey();
				holderChannelKey.mgChannelKey = (ModuleGroup_ChannelKey) convertView.findViewById(R.id.Mg_ChannelKey_ModuleItem);
				holderChannelKey.mgChannelKey.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS); //防止item抢占焦点  
				holderChannelKey.mgChannelKey.setControlNoClick();
				convertView.setTag(holderChannelKey);
				break;

			case 3 :
				convertView = inflater.inflate(R.layout.module_curtain_item, parent, false);
				ViewHolder_Curtain holderCurtain = new ViewHolder_Curtain();
				holderCurtain.mgCurtain = (ModuleGroup_Curtain) convertView.findViewById(R.id.Mg_Curtain_ModuleItem);
				holderCurtain.mgCurtain.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS); //防止item抢占焦点  
				holderCurtain.mgCurtain.setControlNoClick();
				convertView.setTag(holderCurtain);
				break;
				
			case 4 :
				convertView = inflater.inflate(R.layout.module_temperature_item, parent, false);
				ViewHolder_Temperature holderTemperature = new ViewHolder_Temperature();
				holderTemperature.mgTemperature = (ModuleGroup_Temperature) convertView.findViewById(R.id.Mg_Temperature_ModuleItem);
				holderTemperature.mgTemperature.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS); //防止item抢占焦点  
				holderTemperature.mgTemperature.setControlNoClick();
				convertView.setTag(holderTemperature);
				break;
				
			case 5 :
				convertView = inflater.inflate(R.layout.module_numberkey_item, parent, false);
				ViewHolder_NumberKey holderNumberKey = new ViewHolder_NumberKey();
				holderNumberKey.mgNumberKey = (ModuleGroup_NumberKey) convertView.findViewById(R.id.Mg_NumberKey_ModuleItem);
				holderNumberKey.mgNumberKey.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS); //防止item抢占焦点  
				holderNumberKey.mgNumberKey.setControlNoClick();
				convertView.setTag(holderNumberKey);
				break;
				
			case 6 :
				convertView = inflater.inflate(R.layout.module_microphone_item, parent, false);
				ViewHolder_Microphone holderMicrophone = new ViewHolder_Microphone();
				holderMicrophone.mgMicrophone = (ModuleGroup_Microphone) convertView.findViewById(R.id.Mg_Microphone_ModuleItem);
				holderMicrophone.mgMicrophone.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS); //防止item抢占焦点  
				holderMicrophone.mgMicrophone.setControlNoClick();
				convertView.setTag(holderMicrophone);
				break;
				
			case 7:
				convertView = inflater.inflate(R.layout.module_tonekey_item, parent, false);
				ViewHolder_ToneKey holderToneKey = new ViewHolder_ToneKey();
				holderToneKey.mgToneKey = (ModuleGroup_ToneKey) convertView.findViewById(R.id.Mg_ToneKey_ModuleItem);
				holderToneKey.mgToneKey.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS); //防止item抢占焦点  
				holderToneKey.mgToneKey.setControlNoClick();
				convertView.setTag(holderToneKey);
				break;
				
			case 8:
				convertView = inflater.inflate(R.layout.module_play_item, parent, false);
				ViewHolder_PlayKey holderPlayKey = new ViewHolder_PlayKey();
				holderPlayKey.mgPlayKey = (ModuleGroup_PlayKey) convertView.findViewById(R.id.Mg_PlayKey_ModuleItem);
				holderPlayKey.mgPlayKey.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS); //防止item抢占焦点  
				holderPlayKey.mgPlayKey.setControlNoClick();
				convertView.setTag(holderPlayKey);
				break;
			
			case 9:
				convertView = inflater.inflate(R.layout.module_customkey_item, parent, false);
				ViewHolder_CustomKey holderCustomKey = new ViewHolder_CustomKey();
				holderCustomKey.mgCustomKey = (ModuleGroup_CustomKey) convertView.findViewById(R.id.Mg_CustomKey_ModuleItem);
				holderCustomKey.mgCustomKey.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS); //防止item抢占焦点  
				holderCustomKey.mgCustomKey.setControlNoClick();
				convertView.setTag(holderCustomKey);
				break;
				
			case 10:
				convertView = inflater.inflate(R.layout.module_remotekey_item, parent, false);
				ViewHolder_RemoteKey holderRemoteKey = new ViewHolder_RemoteKey();
				holderRemoteKey.mgRemoteKey = (ModuleGroup_RemoteKey) convertView.findViewById(R.id.Mg_RemoteKey_ModuleItem);
				holderRemoteKey.mgRemoteKey.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS); //防止item抢占焦点  
				holderRemoteKey.mgRemoteKey.setControlNoClick();
				convertView.setTag(holderRemoteKey);
				break;
				
			case 11:
				convertView = inflater.inflate(R.layout.module_zlighthue_item, parent, false);
				ViewHolder_Zlighthue holderZlighthue = new ViewHolder_Zlighthue();
				holderZlighthue.mgZlighthue = (ModuleGroup_Zlighthue) convertView.findViewById(R.id.Mg_Zlighthue_ModuleItem);
				holderZlighthue.mgZlighthue.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS); //防止item抢占焦点  
				holderZlighthue.mgZlighthue.setControlNoClick();
				convertView.setTag(holderZlighthue);
				break;
				
			case 12:
				convertView = inflater.inflate(R.layout.module_zlight_item, parent, false);
				ViewHolder_Zlight holderZlight = new ViewHolder_Zlight();
				holderZlight.mgZlight = (ModuleGroup_Zlight) convertView.findViewById(R.id.Mg_Zlight_ModuleItem);
				holderZlight.mgZlight.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS); //防止item抢占焦点  
				holderZlight.mgZlight.setControlNoClick();
				convertView.setTag(holderZlight);
				break;
				
			case 13 :
				convertView = inflater.inflate(R.layout.module_pagemoive_item, parent, false);
				ViewHolder_MoviePage holderPageMovie = new ViewHolder_MoviePage();
				holderPageMovie.pageMovie = (Module_Item_MoviePage) convertView.findViewById(R.id.Page_MovieModule_ModuleItem);
				// Page rows don't get blocked descendant focus like the control rows; instead the
				// page view itself is disabled and made unclickable.
				holderPageMovie.pageMovie.setEnabled(false);
				holderPageMovie.pageMovie.setClickable(false);
				// The title string is read from resources each time the row is created and again
				// each time it is reused.
				holderPageMovie.pageMovie.setTitle(mContext.getResources().getString(R.string.Scene_ModulePage_MovieModel));
				convertView.setTag(holderPageMovie);
				break;
				
			case 14 :
				convertView = inflater.inflate(R.layout.module_pagetv_item, parent, false);
				ViewHolder_TvPage holderPageTv = new ViewHolder_TvPage();
				holderPageTv.pageTv = (Module_Item_TvPage) convertView.findViewById(R.id.Page_TvModule_ModuleItem);
				holderPageTv.pageTv.setEnabled(false);
				holderPageTv.pageTv.setClickable(false);
				holderPageTv.pageTv.setTitle(mContext.getResources().getString(R.string.Scene_ModulePage_TvModel));
				convertView.setTag(holderPageTv);
				break;
				
			case 15 :
				convertView = inflater.inflate(R.layout.module_pagektv_item, parent, false);
				ViewHolder_KtvPage holderPageKtv = new ViewHolder_KtvPage();
				holderPageKtv.pageKtv = (Module_Item_KtvPage) convertView.findViewById(R.id.Page_KtvModule_ModuleItem);
				holderPageKtv.pageKtv.setEnabled(false);
				holderPageKtv.pageKtv.setClickable(false);
				holderPageKtv.pageKtv.setTitle(mContext.getResources().getString(R.string.Scene_ModulePage_KtvModel));
				convertView.setTag(holderPageKtv);
				break;
				
			case 16 :
				convertView = inflater.inflate(R.layout.module_pagemeeting_item, parent, false);
				ViewHolder_MeetingPage holderPageMeeting = new ViewHolder_MeetingPage();
				holderPageMeeting.pageMeeting = (Module_Item_MeetingPage) convertView.findViewById(R.id.Page_MeetingModule_ModuleItem);
				holderPageMeeting.pageMeeting.setEnabled(false);
				holderPageMeeting.pageMeeting.setClickable(false);
				holderPageMeeting.pageMeeting.setTitle(mContext.getResources().getString(R.string.Scene_ModulePage_MeetingModel));
				convertView.setTag(holderPageMeeting);
				break;
				
			case 17 :
				convertView = inflater.inflate(R.layout.module_pagesleep_item, parent, false);
				ViewHolder_SleepPage holderPageSleep = new ViewHolder_SleepPage();
				holderPageSleep.pageSleep = (Module_Item_SleepPage) convertView.findViewById(R.id.Page_SleepModule_ModuleItem);
				holderPageSleep.pageSleep.setEnabled(false);
				holderPageSleep.pageSleep.setClickable(false);
				holderPageSleep.pageSleep.setTitle(mContext.getResources().getString(R.string.Scene_ModulePage_SleepModel));
				convertView.setTag(holderPageSleep);
				break;
				
			case 18 :
				convertView = inflater.inflate(R.layout.module_pagemusic_item, parent, false);
				ViewHolder_MusicPage holderPageMusic = new ViewHolder_MusicPage();
				holderPageMusic.pageMusic = (Module_Item_MusicPage) convertView.findViewById(R.id.Page_MusicModule_ModuleItem);
				holderPageMusic.pageMusic.setEnabled(false);
				holderPageMusic.pageMusic.setClickable(false);
				holderPageMusic.pageMusic.setTitle(mContext.getResources().getString(R.string.Scene_ModulePage_MusicModel));
				convertView.setTag(holderPageMusic);
				break;
				
			case 19 :
				convertView = inflater.inflate(R.layout.module_pageredio_item, parent, false);
				ViewHolder_RedioPage holderPageRedio = new ViewHolder_RedioPage();
				holderPageRedio.pageRedio = (Module_Item_RedioPage) convertView.findViewById(R.id.Page_RedioModule_ModuleItem);
				holderPageRedio.pageRedio.setEnabled(false);
				holderPageRedio.pageRedio.setClickable(false);
				holderPageRedio.pageRedio.setTitle(mContext.getResources().getString(R.string.Scene_ModulePage_RedioModel));
				convertView.setTag(holderPageRedio);
				break;
				
			case 20 :
				convertView = inflater.inflate(R.layout.module_pageguestroom_item, parent, false);
				ViewHolder_GuestRoomPage holderPageGuestRoom = new ViewHolder_GuestRoomPage();
				holderPageGuestRoom.pageGuestRoom = (Module_Item_GuestRoomPage) convertView.findViewById(R.id.Page_GuestRoomModule_ModuleItem);
				holderPageGuestRoom.pageGuestRoom.setEnabled(false);
				holderPageGuestRoom.pageGuestRoom.setClickable(false);
				holderPageGuestRoom.pageGuestRoom.setTitle(mContext.getResources().getString(R.string.Scene_ModulePage_GuestRoom));
				convertView.setTag(holderPageGuestRoom);
				break;
				
			default :
				// Fallback layout for any moduleId that getItemViewType does not list.
				convertView = inflater.inflate(R.layout.module_unknown_item, parent, false);
				ViewHolder_Unknown holderUnknown = new ViewHolder_Unknown();
				// Only the TextView is kept, and its text is left as the layout defines it.
				holderUnknown.tvUnknown = (TextView) convertView.findViewById(R.id.Tv_Md_Switch_ModuleItem);
				convertView.setTag(holderUnknown);
				break;
			}
		}
				
		// Either the recycled view or a newly inflated one. Every case of the creating switch
		// assigns convertView, including default, so a non-null view comes back.
		return convertView;
	}
	
       /**
        * Each holder is a non-static inner class keeping one reference from a row's layout, so
        * reuse needs no lookup. A holder's class must match the type that created it, because the
        * reuse branch casts the tag by type.
        */
       class ViewHolder_Volume {  
    	   ModuleGroup_Volume mgVolume = null;
              
        }  
		
       class ViewHolder_ChannelSeekBar {  
    	   ModuleGroup_ChannelSeekBar mgChannelSeekBar = null;
              
        }  
       
       class ViewHolder_ChannelKey {  
    	   ModuleGroup_ChannelKey mgChannelKey = null;
              
        }  
       
       class ViewHolder_Curtain {  
    	   ModuleGroup_Curtain mgCurtain = null;
              
        }  
       
       class ViewHolder_Temperature {  
    	   ModuleGroup_Temperature mgTemperature = null;
              
        }  
       
       class ViewHolder_NumberKey {  
    	   ModuleGroup_NumberKey mgNumberKey = null;
              
        }  
       
       class ViewHolder_Microphone {  
    	   ModuleGroup_Microphone mgMicrophone = null;
              
        }  
       
       class ViewHolder_ToneKey {  
    	   ModuleGroup_ToneKey mgToneKey = null;
              
        }  
       
       class ViewHolder_PlayKey {  
    	   ModuleGroup_PlayKey mgPlayKey = null;
              
        }  
       
       class ViewHolder_CustomKey {  
    	   ModuleGroup_CustomKey mgCustomKey = null;
              
        }  
       
       class ViewHolder_RemoteKey {  
    	   ModuleGroup_RemoteKey mgRemoteKey = null;
              
        }  
       
       class ViewHolder_Zlighthue {  
    	   ModuleGroup_Zlighthue mgZlighthue = null;
              
        }  
       
       class ViewHolder_Zlight {  
    	   ModuleGroup_Zlight mgZlight = null;
              
        }  
       
       /**
        * The page holders, from this one through ViewHolder_GuestRoomPage, are the only ones whose
        * view the reuse branch touches, to set the title again.
        */
       class ViewHolder_MoviePage {  
    	   Module_Item_MoviePage pageMovie = null;
              
        }  
       
       class ViewHolder_TvPage {  
    	   Module_Item_TvPage pageTv = null;
              
        }  
       
       class ViewHolder_KtvPage {  
    	   Module_Item_KtvPage pageKtv = null;
              
        }  
       
       class ViewHolder_MeetingPage {  
    	   Module_Item_MeetingPage pageMeeting = null;
              
        }  
       
       class ViewHolder_SleepPage {  
    	   Module_Item_SleepPage pageSleep = null;  
        }
       
       class ViewHolder_MusicPage {  
    	   Module_Item_MusicPage pageMusic = null;  
        }
       
       class ViewHolder_RedioPage {  
    	   Module_Item_RedioPage pageRedio = null;  
        }
       
       class ViewHolder_GuestRoomPage {  
    	   Module_Item_GuestRoomPage pageGuestRoom = null;  
        }
        
       
       /**
        * Holder for type 21; its field stays null if the unknown layout has no view with the id
        * looked up in getView.
        */
       class ViewHolder_Unknown {  
    	   TextView tvUnknown = null;  
        }
	
	               
}
