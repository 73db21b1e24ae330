/*
 * Lets the user pick contacts from the service's contact list, either to invite them by SMS or,
 * when the intent's "BATCHREMOVE" flag is true, to delete them in bulk. Selection changes arrive
 * as handler messages carrying "_id" and "phone"; these grow or shrink contactIdList or listPhone
 * and refresh the count shown on the confirm button. Select-all copies the full lists that
 * KcCoreService holds, and a broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, re-reads those lists when they change. Confirming either hands valid phone numbers to
 * KcSmsActivity, or deletes on a worker thread and then closes the screen through a delayed
 * message. Touching the search box shows the in-app digit keyboard instead of the system one.
 */
package com.dalmero.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalmero.KcBaseListActivity;
import com.dalmero.KcUtil;
import com.dalmero.dh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.Resource;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class KcContactsSelectActivity extends KcBaseListActivity {
		/**
		 * Handled in handleBaseMessage: in either mode a MSG_ID_DELETE_CONTACT message adds the
		 * message's id or phone to the selection, and MSG_ID_INVITE_CONTACT removes it.
		 */
		public static final char MSG_ID_DELETE_CONTACT = '\f';
		private static final char MSG_ID_DELETE_CONTACT_SUCCEED = ' ';
		public static final char MSG_ID_INVITE_CONTACT = '\u0016';
		private InputMethodManager imm;
		private List<String> listPhone = new ArrayList<String>();
		/**
		 * Holds the service's list itself, not a copy; select-all copies its entries into
		 * listPhone, so clearing listPhone later leaves this list untouched.
		 */
		private List<String> listAllPhone = KcCoreService.allContactsPhone;
		private boolean batchremove = false;
		private ArrayList<String> contactIdList = new ArrayList<String>();
		private ArrayList<String> allContactIdList = KcCoreService.allContactsId;
		/**
		 * Set in onCreate in milliseconds; the confirm handler reports the time elapsed since
		 * then.
		 */
		private Long startTime;
		
		 @Override
			public void onCreate(Bundle savedInstanceState) {
		    	super.onCreate(savedInstanceState);
		    	initContact(false);
				this.initTitleNavBar();
				// Must be read before the mode check below, which picks the confirm label and
				// listener from it.
				batchremove = getIntent().getBooleanExtra("BATCHREMOVE", false);	
				mInputKeyboard = (LinearLayout) findViewById(R.id.input_keyboard);
				findViewById(R.id.DigitHideButton).setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								mInputKeyboard.setVisibility(View.GONE);
							}
						});		
				this.mSelectContactLayout.setVisibility(View.VISIBLE);
				hideDigitsIM();				
				// Action 1121 is logged with the start time in seconds, while action 1122 in the
				// confirm handler gets a millisecond difference.
				startTime = System.currentTimeMillis();
				Resource.appendJsonAction(1121, startTime/1000L);
			
				mSelectAllButton = (Button) findViewById(R.id.selectAllButton);
				mSelectAllButton.setText("选择全部");
				mSelectAllButton.setOnClickListener(mSelectAllOnclickListener);
				mConfirmButton = (Button) findViewById(R.id.confirmButton);
				if (batchremove) {
					 mConfirmButton.setText("删除("+contactIdList.size()+")");
					 mConfirmButton.setOnClickListener(mDeleteOnClickListener);
				} else {
					mConfirmButton.setText("短信邀请("+listPhone.size()+")");
					mConfirmButton.setOnClickListener(mConfirmOnClickListener);
				}
				// Paired with the unregisterReceiver call in onDestroy; the receiver keeps
				// select-all using the service's current lists.
				registerReceiver(PhoneAndIdListUpdate, new IntentFilter("contactphoneandiddataupdate"));	
				KcApplication.getInstance().addActivity(this);
				mContactListView
						.setOnScrollListener(new AbsListView.OnScrollListener() {
							@Override
							public void onScrollStateChanged(AbsListView view,
									int scrollState) {
								mInputKeyboard.setVisibility(View.GONE);
							}
							@Override
							public void onScroll(AbsListView view,
									int firstVisibleItem, int visibleItemCount,
									int totalItemCount) {
								int countSize = 0;
								if (KcCoreService.CONTACTLIST != null) {
									countSize = KcCoreService.CONTACTLIST.size();					
									// At the top of the list the floating letter is hidden and any
									// highlighted index letter is cleared; an oldid of -100 means
									// nothing is highlighted.
									if (firstVisibleItem == 0) {
										if (mCurrentLetterView != null) {
											mCurrentLetterView.setVisibility(View.INVISIBLE);
										}			
										if (oldid != -100) {
											findViewById(oldid).setBackgroundResource(
													R.drawable.transparent);
										}
									} else {
										if (KcCoreService.CONTACTLIST != null
												&& mCurrentLetterView != null) {
											if (countSize > 0) {
												try {
													// Reads the entry one before the first visible row,
													// e.g. with firstVisibleItem 5 it takes entry 4's
													// first letter; an out-of-range index is swallowed
													// by the catch below.
													String contactPinYin = KcCoreService.CONTACTLIST.get(
															firstVisibleItem - 1).mContactFirstLetter;
													mCurrentLetter = contactPinYin
															.substring(0, 1);
													// Highlight the index letter of the first visible contact
													for (int i = 1; i < mAzStr.length; i++) {
														// The search starts at index 1, so mAzStr[0] is
														// never highlighted here, and the mAzId[i] != oldid
														// check skips the work when the letter has not
														// changed.
														if (mCurrentLetter.equals(mAzStr[i])
																&& mAzId[i] != oldid) {
															if (oldid != -100) {
																findViewById(oldid)
																		.setBackgroundResource(
																				R.drawable.transparent);
															}
															oldid = mAzId[i];
															findViewById(mAzId[i])
																	.setBackgroundResource(
																			R.drawable.ic_hit_point);
															break;
														}
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
									}

								}

					}
					
				});	  
		 }  
		 /**
		  * Static, so onKeyDownListener can reach it and every instance shares the last keyboard
		  * view set in onCreate.
		  */
		 private static LinearLayout mInputKeyboard;
		 private Button mSelectAllButton,mConfirmButton;
		 private View.OnClickListener mSelectAllOnclickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button must carry a non-null tag before its first click; "yes" means the
				// next click selects everything, and the tag flips on each click.
				if(mSelectAllButton.getTag().toString().equals("yes")) {
					if (batchremove) {
						// Clearing before addAll replaces the selection, so pressing select-all
						// twice never doubles the entries.
						contactIdList.clear();
						contactIdList.addAll(allContactIdList);
						mConfirmButton.setText("删除("+contactIdList.size()+")");
					} else {
						listPhone.clear();
						listPhone.addAll(listAllPhone);
						mConfirmButton.setText("短信邀请("+listPhone.size()+")");
					}
					mSelectAllButton.setTag("no");
					mSelectAllButton.setText("取消全部");
					adapter.allSelect(true);
				}else {
					if (batchremove) {
						contactIdList.clear();
						mConfirmButton.setText("删除("+contactIdList.size()+")");
					} else {
						listPhone.clear();
						mConfirmButton.setText("短信邀请("+listPhone.size()+")");
					}
					mSelectAllButton.setTag("yes");
					mSelectAllButton.setText("选择全部");
					adapter.allSelect(false);
				}
			}
		 };
		 private View.OnClickListener mConfirmOnClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {		
					Resource.appendJsonAction(1122, System.currentTimeMillis() - startTime);
					StringBuilder sbphone = new StringBuilder();
					// Only entries that pass isPhoneNumber are kept, each followed by ";"; e.g.
					// two valid numbers a and b plus one invalid entry give "a;b;", trimmed below
					// to "a;b".
					for(int i=0;i<listPhone.size();i++){
						if (KcCoreService.isPhoneNumber(listPhone.get(i))) {
							sbphone.append(listPhone.get(i) + ";");
						}
					}
					String sendPhonesString = sbphone.toString();
					try {
						// With no valid number the string stays empty and is passed to
						// KcSmsActivity as is.
						if (sendPhonesString.endsWith(";")) {
							int lastIndex = sendPhonesString.lastIndexOf(";");
							sendPhonesString = sendPhonesString.substring(0, lastIndex);
						}
					} catch (Exception e) {
					}
					Intent smsintent = new Intent(mContext,KcSmsActivity.class);
					smsintent.putExtra("smscontact", sendPhonesString);
					startActivity(smsintent);					
				}
			};
			private View.OnClickListener mDeleteOnClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With nothing selected the click does nothing and no dialog opens.
					if (contactIdList.size() > 0) {
						showYesNoDialog("删除", "删除"+contactIdList.size()+"个联系人？", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								loadProgressDialog("正在删除，请稍候...");
								new Thread(new Runnable() {
									@Override
									public void run() {
										// The delete runs off the UI thread; the success message
										// is queued 3000 ms after the call returns, and its
										// handler closes the progress dialog.
										KcUtil.deleteContactByContactId(mContext, contactIdList);
										mBaseHandler.sendEmptyMessageDelayed(MSG_ID_DELETE_CONTACT_SUCCEED, 3000);
									}
								}).start();
								
							}
						}, null);
					}					
				}
			};
			@Override
			protected void handleBaseMessage(Message msg) {
				super.handleBaseMessage(msg);
				// Read for every message and null when absent; only the two selection cases use
				// them.
				String id = msg.getData().getString("_id");
				String phone = msg.getData().getString("phone");
				switch (msg.what) {
				default:
					break;
				case MSG_ID_DELETE_CONTACT:			
					if (batchremove) {
						contactIdList.add(id);
						mConfirmButton.setText("删除("+contactIdList.size()+")");
					} else {
						listPhone.add(phone);
						mConfirmButton.setText("短信邀请("+listPhone.size()+")");
					}
					break;
				case MSG_ID_INVITE_CONTACT:
					if (batchremove) {
						contactIdList.remove(id);
						mConfirmButton.setText("删除("+contactIdList.size()+")");
					} else {
						listPhone.remove(phone);
						mConfirmButton.setText("短信邀请("+listPhone.size()+")");
					}
					break;
				case MSG_ID_DELETE_CONTACT_SUCCEED:
					// Success path: close the progress dialog, finish the activity, empty the id
					// list and show a toast.
					dismissProgressDialog();
					finish();
					contactIdList.clear();
					mConfirmButton.setText("删除("+contactIdList.size()+")");
					mToast.show("批量删除联系人成功", Toast.LENGTH_SHORT);
					break;
				}	
			}
			@Override
			protected void onDestroy() {
				unregisterReceiver(PhoneAndIdListUpdate);
				super.onDestroy();
			}
			private BroadcastReceiver PhoneAndIdListUpdate = new BroadcastReceiver() {
			    @Override  
			    public void onReceive(Context context, Intent intent) { 
			    	// Only the references are refreshed; the current selection in listPhone or
			    	// contactIdList is left as it is.
			    	listAllPhone = KcCoreService.allContactsPhone;
			    	allContactIdList = KcCoreService.allContactsId;
			    }  
			};
			//隐藏输入法键盘
			private void hideDigitsIM() {	
							// Each touch on the search box suppresses the system keyboard and
							// shows the in-app digit keyboard instead.
							ctsKeywordEdt.setOnTouchListener(new View.OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									
									// On SDK 10 and below, TYPE_NULL stops the system keyboard;
									// newer versions use the window mode plus the reflective calls
									// below.
									if (Build.VERSION.SDK_INT <= 10) {
										ctsKeywordEdt.setInputType(InputType.TYPE_NULL);
									} else {
										getWindow().setSoftInputMode(
												WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
										// Keep the system keyboard from showing on focus (hidden API, looked up by name)
										try {
									        Class<EditText> cls = EditText.class;
									        Method setSoftInputShownOnFocus;
									        setSoftInputShownOnFocus = cls.getMethod(
									                "setSoftInputShownOnFocus", boolean.class);
									        setSoftInputShownOnFocus.setAccessible(true);
									        setSoftInputShownOnFocus.invoke(ctsKeywordEdt, false);
									    } catch (Exception e) {
									        e.printStackTrace();
									    }

									    // The second name is tried in its own try block, so a
									    // missing method in the first block does not skip this
									    // one.
									    try {
									        Class<EditText> cls = EditText.class;
									        Method setShowSoftInputOnFocus;
									        setShowSoftInputOnFocus = cls.getMethod(
									                "setShowSoftInputOnFocus", boolean.class);
									        setShowSoftInputOnFocus.setAccessible(true);
									        setShowSoftInputOnFocus.invoke(ctsKeywordEdt, false);
									    } catch (Exception e) {
									        e.printStackTrace();
									    }
									} 
									mInputKeyboard.setVisibility(View.VISIBLE);
									// Returning false lets the EditText still handle the touch,
									// such as focus and cursor placement.
									return false;
								}
							});
								// Also hides any system keyboard already open for the search box
								// when the listener is installed.
								imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(ctsKeywordEdt.getWindowToken(), 0);
						}
						
					    @Override
					    public boolean onKeyDown(int keyCode, KeyEvent event) {
					        // Back first closes the digit keyboard if it is showing; only when the
					        // keyboard was already hidden does back do its default action.
					        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					        	if (onKeyDownListener() == false) {
					        		return super.onKeyDown(keyCode, event);
								}else {
									return true;
								}
					        }else{
					        	 return super.onKeyDown(keyCode, event);
					        }
					       
					    }
					    /**
					     * Returns true only when it hid a visible keyboard, which tells onKeyDown
					     * that the back press was used.
					     */
					    private  static boolean onKeyDownListener() {
							boolean retbool = false;
							int keyboardvisibility = mInputKeyboard.getVisibility();
							if (keyboardvisibility == View.VISIBLE) {
								mInputKeyboard.setVisibility(View.GONE);
								retbool = true;
							}
							return retbool;
						}
					    @Override
						protected void onResume() {
							// Empties the service's shared smscontactphone list each time this
							// activity returns to the foreground.
							KcCoreService.smscontactphone.clear();
							super.onResume();
						}
}
