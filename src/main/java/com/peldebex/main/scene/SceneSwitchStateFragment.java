/*
 * Edits one scene entry's switch states and optional linked-device condition. It copies the entry
 * at index "nodes" of MyArrayList.sceneDeviceStateLists into int fields, shows them in views, and
 * sends the edited fields back as a 24-byte packet through DataSend.hostManagement when Save is
 * pressed. onCreateView reads the arguments, binds views, builds the link-device list and its
 * adapter, loads and draws the entry, and only then attaches listeners, so the first programmatic
 * setChecked and setText calls do not mark the form as changed. Listeners update the fields and
 * set bIsSave, which saveButtonChange mirrors in the Save button. Condition thresholds are kept as
 * scaled integers; setConditionValue and getConditionValue convert them to and from text according
 * to the linked device type and the selected node.
 */
package com.peldebex.main.scene;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.service.SendWaiting;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Edits the scene entry at index iNodes and needs arguments holding nodes, titleName, deviceId and
 * sourceType. Return finishes the host activity rather than leaving only this fragment.
 */
public class SceneSwitchStateFragment extends Fragment {
	
	/**
	 * True while the form holds edits that have not been sent. Each listener sets it and calls
	 * saveButtonChange; Save clears it before sending and sets it back only when parsing the
	 * thresholds fails.
	 */
	private boolean bIsSave = false;
	/**
	 * Trimmed text captured in beforeTextChanged. The delay watcher and both threshold watchers
	 * all write this one field, so it holds the text of whichever field changed last;
	 * afterTextChanged compares against it so that only a real edit marks the form changed.
	 */
	private String cBefore = "";
	/**
	 * Upper bound for the delay field: a typed value above it, such as 70000, is replaced by "0"
	 * and a format-error toast is shown.
	 */
	private int twoBayteSize = 65025;
	
	private String cTitleName = "";
	/**
	 * Scene entry number taken from the shared entry. Both the group-reset packet and the save
	 * packet send it low byte first, so 513 goes out as bytes 1, 2.
	 */
	private int iSysnoId = 0;
	/**
	 * Device or device group whose type picks the captions of the on and off checkboxes;
	 * mSourceType decides which of the two it is.
	 */
	private int mDeviceId = 0;
	/**
	 * 0 treats mDeviceId as a single device and 12 as a device group; any other value keeps the
	 * captions from the layout.
	 */
	private int mSourceType = 0;
	
	/**
	 * Index of the edited entry in MyArrayList.sceneDeviceStateLists. It is also passed to
	 * SceneDeviceListLinkList as "nodes".
	 */
	private int iNodes = 0;
	/**
	 * Id of the linked device, 0 when there is none; 0 is also the id of the combination-link row
	 * in the picker. Only the low byte is sent.
	 */
	private int iLinkDeviceID = 0;
    private String cLinkDeviceName = "";
    /**
     * Holds delay seconds or overtime seconds, depending on whether a security device or a
     * combination link is used; it is sent as two bytes.
     */
    private int iDelay = 0;
    private int iAlarm = 0;
    private int iOn = 0;
    private int iOff = 0;
    private String cConditionName = "";
    /**
     * Comparison codes: 1 is "=", 2 is ">", 3 is "<". Code 0 means no comparison and draws no
     * symbol, and only codes 1 to 3 cycle when the symbol is tapped.
     */
    private int iOpenSymbol = 0;
    private int iCloseSymbol = 0;
    /**
     * Thresholds as scaled integers, with the scale set by device type and node. For example, 23.5
     * degrees on the air detector is stored as 235.
     */
    private int iOpenValue = 0;
    private int iCloseValue = 0;
    private String cConditionUnit = "";
    /**
     * Which measurement of the linked device the condition uses, starting at 1. The air detector
     * offers nodes 1 to 5; other types offer 1 and 2.
     */
    private int iLinkDeviceNodes = 0;
    /**
     * Copy of the entry's group value, refreshed on load, when the combination link is picked, and
     * on Save before it goes into the last packet byte. The other checks read the shared entry
     * directly.
     */
    private int iWhereGroup = 0;
    
    private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	
	private TextView tvLinkDevice = null;
	private TextView tvdelay = null;
	private EditText etdelay = null;
	private CheckBox cbAlarm = null;
	private CheckBox cbOn = null;
	private CheckBox cbOff = null;
	private TextView tvOpenConditionName = null;
	private TextView tvOpenConditionSymbol = null;
	private EditText etOpenConditionValue = null;
	private TextView tvOpenConditionUnit = null;
	private TextView tvCloseConditionName = null;
	private TextView tvCloseConditionSymbol = null;
	private EditText etCloseConditionValue = null;
	private TextView tvCloseConditionUnit = null;
	private Button btSave = null;
	
	/**
	 * Rows for the picker: one map for each device accepted by InitOther.isLinkDevice, followed by
	 * a final combination-link row. The picker's click handler reads rows by position.
	 */
	private List<HashMap<String, Object>> LinkListItem = new ArrayList<HashMap<String,Object>>();
	/**
	 * Built once in getAdapter over LinkListItem and reused by every picker dialog.
	 */
	private BaseAdapter listItemAdapter = null;
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		
		View rootView = inflater.inflate( R.layout.scene_switch_state_fragment, container, false );
		
		// getArguments() must return a Bundle. A missing int key reads as 0 and a missing title as
		// null.
		Bundle bundle = getArguments();
		iNodes = bundle.getInt( "nodes" );
		cTitleName = bundle.getString( "titleName" );
        mDeviceId = bundle.getInt( "deviceId" );
        mSourceType = bundle.getInt("sourceType");
		
		// initControl must run before getControlSources writes to the views, and getAdapter must
		// run before a picker dialog can use listItemAdapter.
		initControl( rootView );
		getAdapterData();
		getAdapter();
		getControlSources();
		initEvent();
		return rootView;
	}
	
	// 控件初始化
	private void initControl( View rootView ) {
		
		layoutTheme = ( LinearLayout ) rootView.findViewById( R.id.Layout_Theme_SceneSwitchStateFragment );
		btReturn = ( Button ) rootView.findViewById( R.id.Bt_Return_SceneSwitchStateFragment );
		tvTitle = ( TextView ) rootView.findViewById( R.id.Tv_Title_SceneSwitchStateFragment );
		
		tvLinkDevice = ( TextView ) rootView.findViewById( R.id.Tv_linkValue_SceneSwitchStateFragment );
		tvdelay = ( TextView ) rootView.findViewById( R.id.Tv_delay_SceneSwitchStateFragment );
		etdelay = ( EditText ) rootView.findViewById( R.id.Et_delay_SceneSwitchStateFragment );
		cbAlarm = ( CheckBox ) rootView.findViewById( R.id.Cb_alarm_SceneSwitchStateFragment );
		cbOn = ( CheckBox ) rootView.findViewById( R.id.Cb_on_SceneSwitchStateFragment );
		cbOff = ( CheckBox ) rootView.findViewById( R.id.Cb_off_SceneSwitchStateFragment );
		tvOpenConditionName = ( TextView ) rootView.findViewById( R.id.Tv_Name_Open_SceneSwitchStateFragment );
		tvOpenConditionSymbol = ( TextView ) rootView.findViewById( R.id.Tv_Symbol_Open_SceneSwitchStateFragment );
		etOpenConditionValue = ( EditText ) rootView.findViewById( R.id.Et_Value_Open_SceneSwitchStateFragment );
		tvOpenConditionUnit = ( TextView ) rootView.findViewById( R.id.Tv_Unit_Open_SceneSwitchStateFragment );
		tvCloseConditionName = ( TextView ) rootView.findViewById( R.id.Tv_Name_Close_SceneSwitchStateFragment );
		tvCloseConditionSymbol = ( TextView ) rootView.findViewById( R.id.Tv_Symbol_Close_SceneSwitchStateFragment );
		etCloseConditionValue = ( EditText ) rootView.findViewById( R.id.Et_Value_Close_SceneSwitchStateFragment );
		tvCloseConditionUnit = ( TextView ) rootView.findViewById( R.id.Tv_Unit_Close_SceneSwitchStateFragment );
		btSave = ( Button ) rootView.findViewById( R.id.Bt_center_SceneSwitchStateFragment );
        
        // Background comes from the theme drawable, read through InitOther.
        layoutTheme.setBackground( InitOther.readBitmapDrawable( R.drawable.theme ) );
        
        // Each threshold field accepts at most 4 characters of digits and a decimal point, for
        // example "23.5" or "1.25". The decimal flag is what lets getConditionValue receive
        // fractions.
        etOpenConditionValue.setFilters( new InputFilter[] { new InputFilter.LengthFilter( 4 ) } );
        etOpenConditionValue.setInputType( InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL );
        etCloseConditionValue.setFilters( new InputFilter[] { new InputFilter.LengthFilter( 4 ) } );
        etCloseConditionValue.setInputType( InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL );
		
	}
	
	// 控件监听初始化
 	private void initEvent() {
		
 		btReturn.setOnClickListener( new View.OnClickListener() {
 			
			@Override
			public void onClick( View v ) {
				// Ends the whole host activity. Nothing is saved on this path, so edits that were
				// never sent are dropped.
				getActivity().finish();
			}
		});
 		
 		cbAlarm.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
				// Alarm is stored as 1 or 0 and sent in byte 6 of the save packet.
				iAlarm = isChecked ? 1 : 0;
				bIsSave = true;
				saveButtonChange();
			}
		});
 		
 		cbOn.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
				if( isChecked ) {
					iOn = 1;
					// With no linked device, or a linked security device, on and off exclude each
					// other: checking on unchecks off, and the off listener then sets iOff to 0.
					// With any other linked device both can be checked.
					if( iLinkDeviceID < 1 || InitOther.isSecurityDevice(InitOther.getDeviceType(iLinkDeviceID)) ) {
						cbOff.setChecked( false );
					}
				} else {
					iOn = 0;
				}
				bIsSave = true;
				saveButtonChange();
			}
		});
 		
 		cbOff.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
				if( isChecked ) {
					iOff = 1;
					// Same exclusion rule as the on box, with the roles swapped.
					if( iLinkDeviceID < 1 || InitOther.isSecurityDevice(InitOther.getDeviceType(iLinkDeviceID)) ) {
						cbOn.setChecked( false );
					}
				} else {
					iOff = 0;
				}
				bIsSave = true;
				saveButtonChange();
			}
		});
 		
 		tvOpenConditionName.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick( View v ) {
				// Moves to the next node (air detector 3 becomes 4; other types switch between 1
				// and 2), then reloads the name and unit into both rows. The threshold text stays
				// as typed and is parsed on Save with the scale of the new node.
				setConditionState( InitOther.getDeviceType(iLinkDeviceID) );
				getConditionNameAndUnit( InitOther.getDeviceType(iLinkDeviceID) );
				setConditionNameAndUnit();
				bIsSave = true;
				saveButtonChange();
			}
		});
 		
 		tvCloseConditionName.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick( View v ) {
				// Both rows share one node, so tapping either name changes the measurement of
				// both.
				setConditionState( InitOther.getDeviceType(iLinkDeviceID) );
				getConditionNameAndUnit( InitOther.getDeviceType(iLinkDeviceID) );
				setConditionNameAndUnit();
				bIsSave = true;
				saveButtonChange();
			}
		});
 		
 		tvOpenConditionSymbol.setOnClickListener( new View.OnClickListener() {
 			
			@Override
			public void onClick( View v ) {
				// Cycles "=" to ">" to "<" and back to "=". A code of 0 is left as it is, but the
				// form is still marked changed.
				if( iOpenSymbol == 1 ) {
					iOpenSymbol = 2;
					setOpenConditionSymbol();
				} else if( iOpenSymbol == 2 ) {
					iOpenSymbol = 3;
					setOpenConditionSymbol();
				} else if( iOpenSymbol == 3 ) {
					iOpenSymbol = 1;
					setOpenConditionSymbol();
				}
				bIsSave = true;
				saveButtonChange();
			}
		});
 		
 		tvCloseConditionSymbol.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick( View v ) {
				// Same cycle for the close row, which keeps its own code separate from the open
				// row.
				if( iCloseSymbol == 1 ) {
					iCloseSymbol = 2;
					setCloseConditionSymbol();
				} else if( iCloseSymbol == 2 ) {
					iCloseSymbol = 3;
					setCloseConditionSymbol();
				} else if( iCloseSymbol == 3 ) {
					iCloseSymbol = 1;
					setCloseConditionSymbol();
				}
				bIsSave = true;
				saveButtonChange();
			}
		});
 		
 		tvLinkDevice.setOnLongClickListener( new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick( View v ) {
				// A long press removes the link. If the entry belongs to a group, it also resets
				// the shared entry's group to 0 and sends a 3-byte packet holding 0x74 and the
				// entry number, low byte first.
				iLinkDeviceID = 0;
				if( MyArrayList.sceneDeviceStateLists.get(iNodes).getWhereGroup() > 0 ) { 
					MyArrayList.sceneDeviceStateLists.get(iNodes).setWhereGroup( 0 );
					DataSend.hostManagement( false, ( byte ) 0, ( byte ) 3, 
							new byte[]{ 0x74, ( byte )( iSysnoId & 0xff ), ( byte ) ( iSysnoId >> 8 ) } );
				}
				// setControlInit resets the cached values and symbols for the empty link, and
				// setControlSources then redraws with the condition rows hidden.
				setControlInit( iLinkDeviceID );
				setControlSources();
				bIsSave = true;
				saveButtonChange();
				return true;
			}
		});
 		
 		tvLinkDevice.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick( View v ) {
				// An entry that already belongs to a group opens the group list screen for this
				// entry instead of the device picker.
				if( MyArrayList.sceneDeviceStateLists.get(iNodes).getWhereGroup() > 0 ) {					
					startActivity( new Intent( getActivity(), SceneDeviceListLinkList.class )
							.putExtra( "nodes", iNodes ) );
				} else {
					// setContentView is called after show and replaces the dialog's own content
					// with the picker layout; touching outside the dialog closes it.
					final AlertDialog setDialog = new AlertDialog.Builder( getActivity() ).create();
					setDialog.show();
					setDialog.setCanceledOnTouchOutside( true );
					
					setDialog.getWindow().setContentView( R.layout.menu_linkdevice );
					ListView mList = ( ListView ) setDialog.getWindow().findViewById( R.id.Lv_SceneLinkDevice );
					mList.setAdapter( listItemAdapter );
					
					mList.setOnItemClickListener( new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick( AdapterView<?> parent, View view, int position,
								long id ) {
							
							// The row is read from LinkListItem by position, because the adapter's
							// getItem returns null.
							iLinkDeviceID = ( Integer ) LinkListItem.get( position ).get( "id" );
							
							// Picking the final combination-link row (id 0) sets the shared
							// entry's group to 11, caches that value and opens the group list
							// screen. The form below is still reset for id 0.
							String cTextName = LinkListItem.get( position ).get( "nameMaster" ).toString().trim();
							if( cTextName.equals( 
									getResources().getString( R.string.title_Text_SceneCombinationLink ) ) ) {
								MyArrayList.sceneDeviceStateLists.get(iNodes).setWhereGroup( 11 );
								iWhereGroup = MyArrayList.sceneDeviceStateLists.get(iNodes).getWhereGroup();
								
								startActivity( new Intent( getActivity(), SceneDeviceListLinkList.class )
										.putExtra( "nodes", iNodes ) );
							}
							
							// Every pick resets the cached values to the defaults for the chosen
							// type, redraws, marks the form changed and closes the dialog.
							setControlInit( iLinkDeviceID );
							setControlSources();
							bIsSave = true;
							saveButtonChange();
							setDialog.dismiss();
						}
					} );
				}
			}
		});
 		
 		btSave.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick( View v ) {
				// Cleared before validation; the catch below sets it back, so a failed parse
				// leaves the button showing pending changes.
				bIsSave = false;
				saveButtonChange();
				
				String cDelay = etdelay.getText().toString().trim();
				// An empty delay is sent as 0. The delay watcher replaces any text that
				// Integer.parseInt rejects with "0", so this parse sits outside the try.
				iDelay = "".equals( cDelay ) ? 0 : Integer.parseInt( cDelay );
				try {
					// Text such as "." makes Float.parseFloat throw NumberFormatException. The
					// save then stops with a toast before anything is sent.
					getConditionValue();
				} catch( NumberFormatException e ) {
					bIsSave = true;
					saveButtonChange();
					Toast.makeText( getActivity(), getResources().getString( R.string.formatError_Toast ), Toast.LENGTH_SHORT ).show();
					return;
				}
				// The group is read again from the shared entry, because the picker and the group
				// list screen may have changed it.
				iWhereGroup = MyArrayList.sceneDeviceStateLists.get( iNodes ).getWhereGroup();
				
				String cLinkDevice = tvLinkDevice.getText().toString().trim();
				String cLinkText = getResources().getString( R.string.title_Text_SceneCombinationLink );
				// A combination link that never received a group (group 0) falls back to the
				// no-link caption and the plain delay label.
				if( ( iWhereGroup == 0 ) && ( cLinkDevice.equals( cLinkText ) ) ) {
					tvLinkDevice.setText( R.string.noChoiceLinkDevice_SceneIrtransState );
					tvdelay.setText( getResources().getString( R.string.delayTimeSeconds ) );
				}
				
				// Groups 1 to 4 draw the link caption in red and any other value in the yellow
				// font colour, the same rule setControlSources uses.
				if( MyArrayList.sceneDeviceStateLists.get(iNodes).getWhereGroup() == 1 ||
						MyArrayList.sceneDeviceStateLists.get(iNodes).getWhereGroup() == 2 ||
						MyArrayList.sceneDeviceStateLists.get(iNodes).getWhereGroup() == 3 ||
						MyArrayList.sceneDeviceStateLists.get(iNodes).getWhereGroup() == 4 ) {
	 	 			tvLinkDevice.setTextColor( Color.RED );
	 	 		} else {
	 	 			tvLinkDevice.setTextColor( getResources().getColor( R.color.yellowfont ) );
	 	 		}
				
				// SendWaiting.RunTime is started with the host activity before the packet is sent.
				SendWaiting.RunTime( getActivity() );
				// Packet layout, with unset bytes left at 0: byte 0 is 0x21; 1-2 entry number; 3
				// linked id; 4-5 delay; 6 alarm; 7 on; 11 off; 12-13 open and close codes; 14-15
				// and 16-17 the two thresholds; 22 node; 23 group. Two-byte values go low byte
				// first, so a delay of 300 becomes bytes 44 and 1.
				byte[] bs = new byte[ 24 ];
				bs[ 0 ] = 0x21;
				bs[ 1 ] = ( byte ) ( iSysnoId & 0xff );
				bs[ 2 ] = ( byte ) ( iSysnoId >> 8 );
				bs[ 3 ] = ( byte ) iLinkDeviceID;
				bs[ 4 ] = ( byte ) ( iDelay & 0xff );
				bs[ 5 ] = ( byte ) ( iDelay >> 8 );
				bs[ 6 ] = ( byte ) iAlarm;
				bs[ 7 ] = ( byte ) iOn;
				bs[ 11 ] = ( byte ) iOff;
				bs[ 12 ] = ( byte ) iOpenSymbol;
				bs[ 13 ] = ( byte ) iCloseSymbol;
				bs[ 14 ] = ( byte ) ( iOpenValue & 0xff );
				bs[ 15 ] = ( byte ) ( iOpenValue >> 8 );
				bs[ 16 ] = ( byte ) ( iCloseValue & 0xff );
				bs[ 17 ] = ( byte ) ( iCloseValue >> 8 );
				bs[22] = (byte) iLinkDeviceNodes;
				bs[23] = (byte)iWhereGroup;
				DataSend.hostManagement( false, ( byte ) 0, ( byte ) 3, bs );
			}
		});
 		
 		etdelay.addTextChangedListener( new TextWatcher() {
			
			@Override
			public void onTextChanged( CharSequence s, int start, int before, int count ) {}
			
			@Override
			public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
				// Snapshot taken before the edit, so changes that leave the trimmed text the same
				// are ignored.
				cBefore = s.toString().trim();
			}
			
			@Override
			public void afterTextChanged( Editable s ) {
				String cTmp = s.toString().trim();
				// Clearing the field counts as an edit only if it was not already empty.
				if( "".equals( cTmp ) ) {
					if( !cTmp.equals( cBefore ) ) {
						bIsSave = true;
						saveButtonChange();
					}
				} else {
					try {
						// A value above the bound, or text that Integer.parseInt rejects such as
						// "99999999999", is replaced by "0". That setText runs this watcher again,
						// and "0" differs from the rejected text, so the form is marked changed.
						// Duration 0 is Toast.LENGTH_SHORT.
						if( Integer.parseInt( cTmp ) > twoBayteSize ) {
							etdelay.setText( "0" );
							Toast.makeText(
									getActivity(),getResources().getString( R.string.formatError_Toast ), 0 ).show();
						} else if( !cTmp.equals( cBefore ) ) {
							bIsSave = true;
							saveButtonChange();
						}
					} catch( NumberFormatException e ) {
						etdelay.setText( "0" );
						Toast.makeText(
								getActivity(),getResources().getString( R.string.formatError_Toast ), 0 ).show();
					}
				}
			}
		});
 		
 		etOpenConditionValue.addTextChangedListener( new TextWatcher() {
			
			@Override
			public void onTextChanged( CharSequence s, int start, int before, int count ) {}
			
			@Override
			public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
				cBefore = s.toString().trim();
			}
			
			@Override
			public void afterTextChanged( Editable s ) {
				String cTmp = s.toString().trim();
				// Any change to the trimmed text marks the form changed; the threshold itself is
				// checked only on Save.
				if( !cTmp.equals( cBefore ) ) {
					bIsSave = true;
					saveButtonChange();
				}
			}
		});
 		
 		etCloseConditionValue.addTextChangedListener( new TextWatcher() {
			
			@Override
			public void onTextChanged( CharSequence s, int start, int before, int count ) {}
			
			@Override
			public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
				cBefore = s.toString().trim();
			}
			
			@Override
			public void afterTextChanged( Editable s ) {
				String cTmp = s.toString().trim();
				if( !cTmp.equals( cBefore ) ) {
					bIsSave = true;
					saveButtonChange();
				}
			}
		});
 		
	}
 	
 	/**
 	 * Copies each value of the shared entry at iNodes into the fields, then redraws. Later edits
 	 * touch only these copies until Save sends them, except the group value, which the link
 	 * handlers write straight into the shared entry.
 	 */
 	private void getControlSources() {
		
		iSysnoId = MyArrayList.sceneDeviceStateLists.get(iNodes).getSysNo();
		iLinkDeviceID = MyArrayList.sceneDeviceStateLists.get(iNodes).getLinkDeviceId();
		iDelay = MyArrayList.sceneDeviceStateLists.get(iNodes).getDelayTime();
		iAlarm = MyArrayList.sceneDeviceStateLists.get(iNodes).getAlarm();
		iOn = MyArrayList.sceneDeviceStateLists.get(iNodes).getSwitchState1();
		iOff = MyArrayList.sceneDeviceStateLists.get(iNodes).getSwitchState2();
		iOpenSymbol = MyArrayList.sceneDeviceStateLists.get(iNodes).getWhereLogic1();
		iCloseSymbol = MyArrayList.sceneDeviceStateLists.get(iNodes).getWhereLogic2();
		iOpenValue = MyArrayList.sceneDeviceStateLists.get(iNodes).getWhereValue1();
		iCloseValue = MyArrayList.sceneDeviceStateLists.get(iNodes).getWhereValue2();
		iLinkDeviceNodes = MyArrayList.sceneDeviceStateLists.get(iNodes).getDeviceNodeNo();
		iWhereGroup = MyArrayList.sceneDeviceStateLists.get(iNodes).getWhereGroup();
		
		setControlSources();
	}
 	
 	/**
 	 * Redraws every control from the fields, so callers update the fields first. Symbols and
 	 * thresholds are drawn even when their rows end up hidden.
 	 */
 	private void setControlSources() {
 		
		// The condition rows are shown first, then hidden again below for linked types that have
		// no measured condition.
		if( iLinkDeviceID > 0 ) {
			conditionContrloVisible();
			
			cLinkDeviceName = InitOther.getDeviceName( iLinkDeviceID, 0 );
			tvLinkDevice.setText( cLinkDeviceName );
			
			int iType = InitOther.getDeviceType( iLinkDeviceID );
			// A security device treats the delay as an overtime and can raise an alarm. An iAlarm
			// other than 0 or 1 leaves the checkbox as it was.
			if( InitOther.isSecurityDevice(iType) ) {
				tvdelay.setText( getResources().getString( R.string.overTimeSeconds ) );
				cbAlarm.setVisibility( View.VISIBLE );
				if( iAlarm == 0 ) {
					cbAlarm.setChecked( false );
				} else if( iAlarm == 1 ) {
					cbAlarm.setChecked( true );
				}
				conditionContrloGone();
			} else if( iType == InitOther.byteConvertInt((byte) 0x04) ) {
				cbAlarm.setVisibility( View.GONE );
				getConditionNameAndUnit( InitOther.byteConvertInt((byte) 0x04) );
			} else if( iType == InitOther.byteConvertInt((byte) 0x05) ) {
				cbAlarm.setVisibility( View.GONE );
				getConditionNameAndUnit( InitOther.byteConvertInt((byte) 0x05) );
			} else if( iType == InitOther.byteConvertInt((byte) 0x16) ) {
				cbAlarm.setVisibility( View.GONE );
				getConditionNameAndUnit( InitOther.byteConvertInt((byte) 0x16) );
			} else {
				// A linked type this screen cannot describe is shown as unlinked, but
				// iLinkDeviceID keeps its value and is still sent on Save.
				tvLinkDevice.setText( R.string.noChoiceLinkDevice_SceneIrtransState );
				cbAlarm.setVisibility( View.GONE );
				conditionContrloGone();
			}
			setConditionNameAndUnit();
			setOpenConditionSymbol();
			setCloseConditionSymbol();
			setConditionValue();
		} else {
			// With no linked device, a group value above 0 means the entry uses the combination
			// link, whose delay is labelled as an overtime.
			if( MyArrayList.sceneDeviceStateLists.get(iNodes).getWhereGroup() > 0 ) {
				tvLinkDevice.setText( R.string.title_Text_SceneCombinationLink );
				tvdelay.setText( getResources().getString( R.string.overTimeSeconds ) );
			} else {
				tvLinkDevice.setText( R.string.noChoiceLinkDevice_SceneIrtransState );
			}
			if( MyArrayList.sceneDeviceStateLists.get(iNodes).getWhereGroup() == 1 ||
					MyArrayList.sceneDeviceStateLists.get(iNodes).getWhereGroup() == 2 ||
					MyArrayList.sceneDeviceStateLists.get(iNodes).getWhereGroup() == 3 ||
					MyArrayList.sceneDeviceStateLists.get(iNodes).getWhereGroup() == 4 ) {
 	 			tvLinkDevice.setTextColor( Color.RED );
 	 		} else {
 	 			tvLinkDevice.setTextColor( getResources().getColor( R.color.yellowfont ) );
 	 		}
			cbAlarm.setVisibility( View.GONE );
			conditionContrloGone();
		}
		// Delay and on/off states are drawn in every case. Once listeners are attached, setChecked
		// fires the checkbox listeners whenever it changes their state, and setText runs the delay
		// watcher.
		etdelay.setText( String.valueOf( iDelay ) );
		if( iOn == 0 ) {
			cbOn.setChecked( false );
		} else {
			cbOn.setChecked( true );
		}
		if( iOff == 0 ) {
			cbOff.setChecked( false );
		} else {
			cbOff.setChecked( true );
		}
		
		tvTitle.setText( cTitleName );
		
		// Captions depend on the device this entry controls, not on the linked device. Type 0x02
		// gets open and close captions; type 0x15, only as a single device, gets alarm and normal.
		switch ( mSourceType ) {
		
		case 0: // 单个设备
			if( InitOther.getDeviceType(mDeviceId) == InitOther.byteConvertInt((byte)0x02) ) {
				cbOn.setText( R.string.openBt );
				cbOff.setText( R.string.closeBt );
			} else if( InitOther.getDeviceType(mDeviceId) == InitOther.byteConvertInt((byte)0x15) ) {
				cbOn.setText( R.string.alarm );
				cbOff.setText( R.string.normal );
			}
			break;
			
		case 12: // 组设备
			if( InitOther.getDeviceGroupType(mDeviceId) == InitOther.byteConvertInt((byte)0x02) ) {
				cbOn.setText( R.string.openBt );
				cbOff.setText( R.string.closeBt );
			}
			break;

		default:
			break;
		}
		
 	}
 	
 	/**
 	 * Sets cConditionName and cConditionUnit from the type and iLinkDeviceNodes. The leading zeros
 	 * make 04 and 05 octal literals, equal to 4 and 5. An unlisted node or type leaves the
 	 * previous name and unit, which setConditionNameAndUnit then shows again.
 	 */
 	private void getConditionNameAndUnit( int iDeviceType ) {
		
 		switch (iDeviceType) {
		
		case 04: // 电力检测开关
			if( iLinkDeviceNodes == 1 ) {
				cConditionName = getResources().getString( R.string.powerSwitchTitleCurrent );
				cConditionUnit = getResources().getString( R.string.powerSwitchUnitCurrent );
			} else if( iLinkDeviceNodes == 2 ) {
				cConditionName = getResources().getString( R.string.powerSwitchTitleVoltage );
				cConditionUnit = getResources().getString( R.string.powerSwitchUnitVoltage );
			}
			break;
			
		case 05: // 温湿度传感器
			if( iLinkDeviceNodes == 1 ) {
				cConditionName = getResources().getString( R.string.temperature );
				cConditionUnit = getResources().getString( R.string.centigradeCodeUnit );
			} else if( iLinkDeviceNodes == 2 ) {
				cConditionName = getResources().getString( R.string.humidity );
				cConditionUnit = getResources().getString( R.string.humidityUnit );
			}
			break;
			
		case 22: // 空气检测器
			if( iLinkDeviceNodes == 1 ) {
				cConditionName = "PM2.5";
				cConditionUnit = getResources().getString( R.string.particleConcentrationUnit );
			} else if( iLinkDeviceNodes == 2 ) {
				cConditionName = "CO2";
				cConditionUnit = getResources().getString( R.string.gasConcentrationUnit );
			} else if( iLinkDeviceNodes == 3 ) {
				cConditionName = "TVOC";
				cConditionUnit = getResources().getString( R.string.gasConcentrationUnit );
			} else if( iLinkDeviceNodes == 4 ) {
				cConditionName = getResources().getString( R.string.temperature );
				cConditionUnit = getResources().getString( R.string.centigradeCodeUnit );
			} else if( iLinkDeviceNodes == 5 ) {
				cConditionName = getResources().getString( R.string.humidity );
				cConditionUnit = getResources().getString( R.string.humidityUnit );
			}
			break;

		default:
			break;
		}
 		
 	}
 	
 	/**
 	 * Moves iLinkDeviceNodes through the nodes the type offers: 1 to 5 and back to 1 for type 22,
 	 * and 1 to 2 and back for any other type. A node outside those ranges stays as it is.
 	 */
 	private void setConditionState( int mType ) {
		
 		switch ( mType ) {
		
		case 22: // 空气检测器
 			if( iLinkDeviceNodes == 1 ) { 
				iLinkDeviceNodes = 2;
			} else if( iLinkDeviceNodes == 2 ) { 
				iLinkDeviceNodes = 3;
			} else if( iLinkDeviceNodes == 3 ) { 
				iLinkDeviceNodes = 4;
			} else if( iLinkDeviceNodes == 4 ) { 
				iLinkDeviceNodes = 5;
			} else if( iLinkDeviceNodes == 5 ) { 
				iLinkDeviceNodes = 1;
			}
			break;
			
		default:
			if( iLinkDeviceNodes == 1 ) { 
				iLinkDeviceNodes = 2;
			} else if( iLinkDeviceNodes == 2 ) { 
				iLinkDeviceNodes = 1;
			}
			break;
		}
 		
 	}
 	
 	/**
 	 * The open and close rows always show the same measurement name and unit.
 	 */
 	private void setConditionNameAndUnit() {
 		
 		tvOpenConditionName.setText( cConditionName );
 		tvOpenConditionUnit.setText( cConditionUnit );
 		tvCloseConditionName.setText( cConditionName );
 		tvCloseConditionUnit.setText( cConditionUnit );
 		
 	}
 	
 	/**
 	 * Draws iOpenSymbol. Code 0 or any unlisted code leaves the previous text in place.
 	 */
 	private void setOpenConditionSymbol() {
 		
 		switch ( iOpenSymbol ) {
		
 		case 1:
 			tvOpenConditionSymbol.setText( "=" );
 			break;
 			
 		case 2:
 			tvOpenConditionSymbol.setText( ">" );
 			break;
 			
 		case 3:
 			tvOpenConditionSymbol.setText( "<" );
 			break;
 			
		default:
			break;
		}
 		
 	}
 	
 	/**
 	 * Same mapping for the close row, driven by iCloseSymbol.
 	 */
 	private void setCloseConditionSymbol() {
 		
 		switch ( iCloseSymbol ) {
		
 		case 1:
 			tvCloseConditionSymbol.setText( "=" );
 			break;
 			
 		case 2:
 			tvCloseConditionSymbol.setText( ">" );
 			break;
 			
 		case 3:
 			tvCloseConditionSymbol.setText( "<" );
 			break;
 			
		default:
			break;
		}
 		
 	}
 	
 	/**
 	 * Turns the stored integers into text, the reverse of getConditionValue. The power switch,
 	 * PM2.5 and CO2 show the integer. TVOC divides by 100 with two decimals (125 becomes "1.25").
 	 * Air-detector temperature and humidity divide by 10 with one decimal (235 becomes "23.5").
 	 * The temperature-humidity sensor shows the integer with ".0" added (25 becomes "25.0").
 	 * Locale.US keeps the dot as separator, which Float.parseFloat needs.
 	 */
 	private void setConditionValue() {
 		
 		switch ( InitOther.getDeviceType(iLinkDeviceID) ) {
		
		case 04: // 电力检测开关
			etOpenConditionValue.setText( String.valueOf( iOpenValue ) );
 			etCloseConditionValue.setText( String.valueOf( iCloseValue ) );
			break;
			
		case 05: // 温湿度传感器
			DecimalFormat formatTemHumValue = new DecimalFormat( "0.0", new DecimalFormatSymbols( Locale.US ) );
 			etOpenConditionValue.setText( formatTemHumValue.format( ( float ) iOpenValue ) );
 			etCloseConditionValue.setText( formatTemHumValue.format( ( float ) iCloseValue ) );
			break;
			
		case 22: // 空气检测器
			switch ( iLinkDeviceNodes ) {
			case 1: // PM2.5
				etOpenConditionValue.setText( String.valueOf( iOpenValue ) );
	 			etCloseConditionValue.setText( String.valueOf( iCloseValue ) );
				break;
			case 2: // CO2
				etOpenConditionValue.setText( String.valueOf( iOpenValue ) );
				etCloseConditionValue.setText( String.valueOf( iCloseValue ) );
				break;
			case 3: // TVOC
				DecimalFormat formatTvocValue = new DecimalFormat( "0.00", new DecimalFormatSymbols( Locale.US ) );
				float mTvocOpen = ( float ) iOpenValue / 100;
	 			etOpenConditionValue.setText( formatTvocValue.format( mTvocOpen ) );
	 			float mTvocClose = ( float ) iCloseValue / 100;
	 			etCloseConditionValue.setText( formatTvocValue.format( mTvocClose ) );
				break;
			case 4: // 温度
				DecimalFormat formatTemValue = new DecimalFormat( "0.0", new DecimalFormatSymbols( Locale.US ) );
				float mTemOpen = ( float ) iOpenValue / 10;
	 			etOpenConditionValue.setText( formatTemValue.format( mTemOpen ) );
	 			float mTemClose = ( float ) iCloseValue / 10;
	 			etCloseConditionValue.setText( formatTemValue.format( mTemClose ) );
				break;
			case 5: // 湿度
				DecimalFormat formatHumValue = new DecimalFormat( "0.0", new DecimalFormatSymbols( Locale.US ) );
				float mHumOpen = ( float ) iOpenValue / 10;
	 			etOpenConditionValue.setText( formatHumValue.format( mHumOpen ) );
	 			float mHumClose = ( float ) iCloseValue / 10;
	 			etCloseConditionValue.setText( formatHumValue.format( mHumClose ) );
				break;

			}
			break;

		default:
			break;
		}
 		
 	}
 	
 	/**
 	 * Parses both threshold texts and scales them back by the same type and node rules. The int
 	 * cast truncates, so "25.7" on the temperature-humidity sensor stores 25, and air-detector
 	 * temperature "3.56" stores 35. Unlisted types and nodes leave iOpenValue and iCloseValue
 	 * unchanged.
 	 */
 	private void getConditionValue() {
 		
 		String mOpenConditionValue = etOpenConditionValue.getText().toString().trim();
 		String mCloseConditionValue = etCloseConditionValue.getText().toString().trim();
 		// Empty condition text is saved as 0.
 		if( "".equals( mOpenConditionValue ) ) mOpenConditionValue = "0";
 		if( "".equals( mCloseConditionValue ) ) mCloseConditionValue = "0";
 		
 		switch ( InitOther.getDeviceType(iLinkDeviceID) ) {
		
		case 04: // 电力检测开关
			iOpenValue = ( int ) Float.parseFloat( mOpenConditionValue );
			iCloseValue = ( int ) Float.parseFloat( mCloseConditionValue );
			break;
			
		case 05: // 温湿度传感器
			iOpenValue = ( int ) Float.parseFloat( mOpenConditionValue );
			iCloseValue = ( int ) Float.parseFloat( mCloseConditionValue );
			break;
			
		case 22: // 空气检测器
			switch ( iLinkDeviceNodes ) {
			case 1: // PM2.5
				iOpenValue = ( int ) Float.parseFloat( mOpenConditionValue );
				iCloseValue = ( int ) Float.parseFloat( mCloseConditionValue );
				break;
			case 2: // CO2
				iOpenValue = ( int ) Float.parseFloat( mOpenConditionValue );
				iCloseValue = ( int ) Float.parseFloat( mCloseConditionValue );
				break;
			case 3: // TVOC
				iOpenValue = ( int ) ( Float.parseFloat( mOpenConditionValue ) * 100 );
				iCloseValue = ( int ) ( Float.parseFloat( mCloseConditionValue ) * 100 );
				break;
			case 4: // 温度
				iOpenValue = ( int ) ( Float.parseFloat( mOpenConditionValue ) * 10 );
				iCloseValue = ( int ) ( Float.parseFloat( mCloseConditionValue ) * 10 );
				break;
			case 5: // 湿度
				iOpenValue = ( int ) ( Float.parseFloat( mOpenConditionValue ) * 10 );
				iCloseValue = ( int ) ( Float.parseFloat( mCloseConditionValue ) * 10 );
				break;

			}
			break;

		default:
			break;
		}
 		
 	}
 	
 	/**
 	 * Hides all eight condition views in both rows; used for no link, security devices and types
 	 * this screen cannot describe.
 	 */
 	private void conditionContrloGone() {
 		
 		tvOpenConditionName.setVisibility( View.GONE );
 		tvOpenConditionSymbol.setVisibility( View.GONE );
 		etOpenConditionValue.setVisibility( View.GONE );
 		tvOpenConditionUnit.setVisibility( View.GONE );
 		tvCloseConditionName.setVisibility( View.GONE );
 		tvCloseConditionSymbol.setVisibility( View.GONE );
 		etCloseConditionValue.setVisibility( View.GONE );
 		tvCloseConditionUnit.setVisibility( View.GONE );
 		
 	}
 	
 	/**
 	 * Shows the same eight condition views again.
 	 */
 	private void conditionContrloVisible() {
 		
 		tvOpenConditionName.setVisibility( View.VISIBLE );
 		tvOpenConditionSymbol.setVisibility( View.VISIBLE );
 		etOpenConditionValue.setVisibility( View.VISIBLE );
 		tvOpenConditionUnit.setVisibility( View.VISIBLE );
 		tvCloseConditionName.setVisibility( View.VISIBLE );
 		tvCloseConditionSymbol.setVisibility( View.VISIBLE );
 		etCloseConditionValue.setVisibility( View.VISIBLE );
 		tvCloseConditionUnit.setVisibility( View.VISIBLE );
 		
 	}
 	
 	/**
 	 * Rebuilds LinkListItem from MyArrayList.deviceLists, keeping the devices
 	 * InitOther.isLinkDevice accepts, in list order. Each row stores id, type, node count, icon
 	 * resource, display name, and a state text that is empty when getDeviceOnline is above 0 and
 	 * the not-online string otherwise.
 	 */
 	private void getAdapterData() {
 		
 		LinkListItem.clear();
 		for ( int i = 0; i < ArrayListLength.getDeviceListsLength(); i++ ) {
 			
 			if( InitOther.isLinkDevice(MyArrayList.deviceLists.get(i).getDeviceType()) ) {
 				HashMap<String, Object> map = new HashMap<String, Object>();
	 	    	map.put( "id", MyArrayList.deviceLists.get(i).getDeviceId() );
	 	    	map.put( "deviceType", MyArrayList.deviceLists.get(i).getDeviceType() );
	 	    	map.put( "pointCount", MyArrayList.deviceLists.get(i).getDeviceNodes() );
	 	    	map.put( "icon", InitOther.getDeviceIcon(
	 	    			MyArrayList.deviceLists.get(i).getDeviceMode(),
	 	    			MyArrayList.deviceLists.get(i).getDeviceType(),
	 	    			MyArrayList.deviceLists.get(i).getDeviceIcon(),
	 	    			MyArrayList.deviceLists.get(i).getDeviceNodes() ) );
	 	    	map.put( "nameMaster", InitOther.getDeviceName(MyArrayList.deviceLists.get(i).getDeviceId(), 0) );
	 	    	map.put( "stateOne", ( MyArrayList.deviceLists.get( i ).getDeviceOnline() > 0 ? "" :
	 	    		getResources().getString( R.string.notOnline ) ) );
	 	    	LinkListItem.add( map );
			}
 		}
 		
 		// The combination-link row is always added last with id 0. The picker recognises it by its
 		// name text, not by its id.
 		HashMap<String, Object> map = new HashMap<String, Object>();
    	map.put( "id", 0 );
    	map.put( "deviceType", 0 );
    	map.put( "pointCount",  0 );
    	map.put( "icon", R.drawable.device_group );
    	map.put( "nameMaster", getResources().getString( R.string.title_Text_SceneCombinationLink ) );
    	map.put( "stateOne", "" );
    	LinkListItem.add( map );
 		
 	}
 	
 	/**
 	 * getView reuses a row view and its ViewHolder tag when convertView is given; otherwise it
 	 * inflates item_device and caches the three child views. getItem returns null and getItemId
 	 * returns 0, so callers read LinkListItem directly.
 	 */
 	private void getAdapter() {
 		
 		listItemAdapter = new BaseAdapter() {
			
			@Override
			public View getView( int position, View convertView, ViewGroup parent ) {
				
				ViewHolder holder = null;
				View view = convertView;
				
				if( convertView != null ) {
					holder = ( ViewHolder ) view.getTag();
				} else {
					view = LayoutInflater.from( getActivity() ).inflate( R.layout.item_device, null );
					holder = new ViewHolder();
					holder.ivDevice = ( ImageView ) view.findViewById( R.id.deviceItemIconIv );
					holder.itemNameMaster = ( TextView ) view.findViewById( R.id.deviceItemNameTv );
					holder.itemViewOne = ( TextView ) view.findViewById( R.id.deviceItemStateOneTv );
					view.setTag( holder );
				}
				
				holder.ivDevice.setImageDrawable( InitOther.readBitmapDrawable(
						( Integer ) LinkListItem.get( position ).get( "icon" ) ) );
				holder.itemNameMaster.setText( LinkListItem.get( position ).get( "nameMaster" ).toString().trim() );
				holder.itemViewOne.setText( LinkListItem.get( position ).get( "stateOne" ).toString().trim() );
				// A row whose state text equals the not-online string is drawn in red.
				String cStr = getResources().getString( R.string.notOnline );
				if( cStr.equals(LinkListItem.get( position ).get( "stateOne" ).toString().trim()) ) { 
					holder.itemViewOne.setTextColor( getResources().getColor( R.color.red ) );
				}
				
				return view;
			}
			
			@Override
			public long getItemId( int position ) {
				return 0;
			}
			
			@Override
			public Object getItem( int position ) {
				return null;
			}
			
			@Override
			public int getCount() {
				return LinkListItem.size();
			}
		};
		
 	}
 	
 	/**
 	 * Cached child views of one picker row, stored as the row view's tag.
 	 */
 	private class ViewHolder {
		ImageView ivDevice;
		TextView itemNameMaster;
		TextView itemViewOne;
	}
 	
 	/**
 	 * Resets the cached values for a newly chosen link: delay, alarm, on/off and thresholds go to
 	 * 0, and the delay label goes back to the plain text. The parameter hides the field of the
 	 * same name. Type 0 and security devices get no symbols; the three measuring types start at
 	 * "=". All four start at node 1, and security devices also get alarm 1 and the overtime label.
 	 * Other types keep their previous symbols and node.
 	 */
 	private void setControlInit( int iLinkDeviceID ) {
 		
 		iDelay = 0;
        iAlarm = 0;
        iOn = 0;
        iOff = 0;
        iOpenValue = 0;
        iCloseValue = 0;
        
        tvdelay.setText( getResources().getString( R.string.delayTimeSeconds ) );
 		
 		int iType = InitOther.getDeviceType( iLinkDeviceID );
 		if( iType == 0 ) { // 无设备
 			iOpenSymbol = 0;
 			iCloseSymbol = 0;
 			iLinkDeviceNodes = 1;
 		} else if( iType == InitOther.byteConvertInt((byte)0x04) ) { // 电力检测开关
 			iOpenSymbol = 1;
 			iCloseSymbol = 1;
 			iLinkDeviceNodes = 1;
 		} else if( iType == InitOther.byteConvertInt((byte)0x05) ) { // 温湿度传感器
 			iOpenSymbol = 1;
 			iCloseSymbol = 1;
 			iLinkDeviceNodes = 1;
 		} else if( iType == InitOther.byteConvertInt((byte)0x16) ) { // 空气检测器
 			iOpenSymbol = 1;
 			iCloseSymbol = 1;
 			iLinkDeviceNodes = 1;
 		} else if( InitOther.isSecurityDevice(iType) ) {
 			iOpenSymbol = 0;
 			iCloseSymbol = 0;
 			iLinkDeviceNodes = 1;
 			iAlarm = 1;
 			tvdelay.setText( getResources().getString( R.string.overTimeSeconds ) );
 		}
 		
 	}
 	
 	// 保存按钮样式变化
  	private void saveButtonChange() {
  		// Shows the pressed-save drawable while edits are pending and the plain background
  		// otherwise.
  		if( bIsSave ) {
  			btSave.setBackgroundResource( R.drawable.bt_black_pressed_save );
  		} else {
  			btSave.setBackgroundResource( R.drawable.bt_black_bg );
  		}
  	}

}
