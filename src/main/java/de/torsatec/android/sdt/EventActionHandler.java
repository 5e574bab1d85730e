/*
 * Turns input on the main screen into presenter actions: clicks on parts of an event row, taps on
 * list rows, drawer and shortcut ids, checkbox toggles, and the result coming back from the map
 * screen. onClick first tries handleClick, which dispatches on the view id using the row's
 * ViewHolder tag; ids it does not claim fall through to handleDrawerItem. Sharing an event builds
 * an HTML mail from a string template and attaches an .ics file, written to external cache or
 * otherwise to private storage shared through a FileProvider. Written files are tracked in a
 * static list shared by all instances, and earlier ones are deleted whenever a new one is written.
 */
package de.torsatec.android.sdt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import de.torsatec.android.sdt.calendar.CalendarEvents;
import de.torsatec.android.sdt.calendar.EventData;
import de.torsatec.android.sdt.event.EventAdapterHelper;
import de.torsatec.android.sdt.event.EventAdapterHelper.UndoToken;
import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.sdt.event.ViewHolder;
import de.torsatec.android.sdt.speech.FullVersionPreferences;
import de.torsatec.android.sdt.speech.VoiceResponses;
import de.torsatec.android.util.prefs.PreferenceStore;
import de.torsatec.android.util.pausing.DialogHolder;
import de.torsatec.android.util.pausing.DialogUtils;
import de.torsatec.android.util.pausing.ToastUtils;
import de.torsatec.android.vactions.core.ActionRequest;
import de.torsatec.android.vactions.core.VoiceCommand;
import de.torsatec.hash.HashUtil;
import de.torsatec.locale.ActionResult;
import de.torsatec.locale.Appointment;
import de.torsatec.sdt.ad.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;

public class EventActionHandler implements 
                                                            View.OnClickListener, 
                                                             AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

	final Activity activity;
	
	final MainPresenter host;
	
	/**
	 * Last attachment handed to the mail intent; only sendEvent sets it.
	 */
	private File lastTempFile = null;
	/**
	 * Static, so every handler instance shares it; createIcsFile and writeTempFile add each file
	 * they write, and deleteTempFiles deletes every entry listed.
	 */
	private static final List pendingFiles = new ArrayList();
	
	EventActionHandler(Activity activity, MainPresenter host) {
		this.activity = activity;
		this.host = host;
	}
	
	
	/**
	 * Handles clicks on the views of an event row.
	 * 
	 * @return true if the click was handled here
	 */
    private boolean handleClick(View v) {
        // The start and stop playback buttons are the only ids that skip host.destroy below.
        boolean close = true;
        final int id = v.getId();
        
        if (id == R.id.userActionStopStatusBar ||
    			id == R.id.userActionStartStatusBar) {
        	close = false;
        }
        
        if (close) {
        	host.destroy();
        }
        final PreferenceStore settings = host.settings;
        boolean result = false;
        
		// A tap on the space beside the floating action view counts as handled, so onClick closes
		// the panel and the id never reaches handleDrawerItem.
		if (id == R.id.event_item_space_for_floating_action_view) {
			result = true;
			host.adapter.isActionPending();
			
		} else if(
	                (id == R.id.list_row_edit_button) || 
	                (id == R.id.editStatusBar) || 
	                (id == R.id.event_item_save_event_text) || 
	                (id == R.id.event_item_remove_event_text) ||
	                (id == R.id.userActionStopStatusBar) ||
	                (id == R.id.userActionStartStatusBar) ||
	                (id == R.id.alarmStatusBar) ||
	                (id == R.id.sendToStatusBar) || 
	                (id == R.id.event_dat_end) ||
	                (id == R.id.event_dat_uhrzeit_bis_kurz) ||
	                (id == R.id.locationStatusBar)
	              ) {
	
			// Every id in this group belongs to a row view tagged with its ViewHolder; the cast
			// throws for a view tagged otherwise. The holder is handed to the adapter before any
			// action runs.
			final ViewHolder tag = (ViewHolder) v.getTag();
			host.adapter.setActionHelper(tag);
			
			if (id == R.id.event_item_remove_event_text) {
				host.queueEvent(VoiceCommand.delete, tag.event);
				result = true;
				
			} else if ((id == R.id.list_row_edit_button) || 
					(id == R.id.editStatusBar)) {
				
				host.queueEvent(VoiceCommand.edit, tag.event);
				result = true;
				
			} else if (id == R.id.userActionStopStatusBar) {
		        tag.event.setPlaying(false);
		        host.cancelPlayback();
				result = true;
				
			} else if (id == R.id.userActionStartStatusBar) {
				// EventCallback sets and clears the event's playing flag as this prompt request
				// waits and finishes.
				host.dispatchEvent(
                    new ActionRequest(VoiceResponses.ACTION_PROMPT, 
                    tag.event), new EventCallback(this, tag));
				result = true;
				
			} else if (id == R.id.event_item_save_event_text) {
				// Saving is posted to run later through host.post, not inside the click.
				final EventSaveRunnable r = new EventSaveRunnable(this, tag);
				host.post(r);
				result = true;
			} else if (id == R.id.event_dat_end) {
				// Outside the full version, a tap on the end date calls host.onRetry and dims the
				// view if visible; in the full version nothing happens, yet the click still counts
				// as handled.
				if (!settings.isFullVersion()) {
					host.onRetry();

					// The end view is dimmed only while it is visible.
					if (tag.endView.getVisibility() == View.VISIBLE) {
						final AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.5f);
						alpha.setFillAfter(true);
						alpha.setDuration(0);
						tag.endView.startAnimation(alpha);
					}
				}
				result = true;
				
			} else if (id == R.id.event_dat_uhrzeit_bis_kurz) {
				if (!settings.isFullVersion()) {
					host.onRetry();
				}
				result = true;
				
			} else if (id == R.id.alarmStatusBar) {
				// presetSet ends true on both paths, so this branch is reported as handled either
				// way.
				boolean presetSet = false;
				if (!settings.isFullVersion()) {
					host.onRetry();
					final AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.5f);
					alpha.setFillAfter(true);
					alpha.setDuration(0);
					tag.alarmStatusBar.startAnimation(alpha);
					presetSet = true;
				} else {
					// Choices come from preset durations stored under prfx plus index, each
					// defaulting to the matching standard value. Negative presets are left out. An
					// entry is pre-checked when the event has no stored reminders at all, or when
					// its minutes are among them.
					final EventWrapper event = tag.event;
					final Resources resources = activity.getResources();
					final String prfx = resources.
				                       		getString(R.string.verwende_auto_erinnerungen_zeiten_key_prfx);
					final int[] verwendeErinnerungenZeitenStandardValues = 
							                resources.
							                getIntArray(R.array.
							                		verwende_auto_erinnerungenzeiten_standard_values);
					final String[] readableReminders = new String[verwendeErinnerungenZeitenStandardValues.length];
					final ArrayList checkedReminders = new ArrayList();
					final ArrayList readableRemindersChecked = new ArrayList();
					final ArrayList readableReminderItems = new ArrayList();
					final ArrayList storedReminders = new ArrayList();
					final ArrayList selectedReminders = new ArrayList();
					
					int currentRemiAsInt;
					String currentRemiAsString;
					
					if (event.reminders != null) {
						for (int i=0; i<event.reminders.length; i++) {
							storedReminders.add(event.reminders[i]);
						}
					}
					for (int i=0; i<verwendeErinnerungenZeitenStandardValues.length; i++) {
						final String key = prfx + i;
				        currentRemiAsInt = settings.getInt(key, verwendeErinnerungenZeitenStandardValues[i]);
				        currentRemiAsString = EditActivity.formatReminderDuration(currentRemiAsInt, resources);
				        
				        // Zero and positive presets take the same path, except that zero shows the
				        // on-time label in place of the formatted duration. Example: presets 0,
				        // 15, -1 give two items, the on-time label and the text
				        // formatReminderDuration gives for 15, with checkedReminders [0, 15].
				        if (currentRemiAsInt == 0) {
				        	currentRemiAsString = resources.
				        			                 getString(R.string.edit_event_erinnerungen_puenktlich);
				        	checkedReminders.add(currentRemiAsInt);
				        	selectedReminders.add(key);
				        	readableReminderItems.add(currentRemiAsString);
				        	if (event.reminders == null) {
				        		readableRemindersChecked.add(currentRemiAsString);
				        	} else if (storedReminders.contains(currentRemiAsInt)) {
				        		readableRemindersChecked.add(currentRemiAsString);
				        	}
				        } else if (currentRemiAsInt > 0) {
				        	checkedReminders.add(currentRemiAsInt);
				        	selectedReminders.add(key);
				        	readableReminderItems.add(currentRemiAsString);
				        	if (event.reminders == null) {
				        		readableRemindersChecked.add(currentRemiAsString);
				        	} else if (storedReminders.contains(currentRemiAsInt)) {
				        		readableRemindersChecked.add(currentRemiAsString);
				        	}
				        }
				    }

					// Checked state is matched by display text, so presets that format to the same
					// text are checked together.
					final String[] items = (String[]) readableReminderItems.toArray(new String[readableReminderItems.size()]);
					boolean[] selected = new boolean[items.length];
					for (int i=0; i<items.length; i++) {
						selected[i] = readableRemindersChecked.contains(items[i]);
					}
					
					// The same selected array goes to both listeners and is indexed like items and
					// checkedReminders.
					DialogHolder.showDialog(
							DialogUtils.createScrollableBuilder(activity, 
							"", activity.getString(R.string.event_item_edit_reminders_title)).
							                setMultiChoiceItems(items, selected, new ReminderChoiceListener(this, selected)).
							                setPositiveButton(android.R.string.ok, 
							                		new ReminderOkClickListener(this, selected, checkedReminders, event)).
	    				                        setNegativeButton(android.R.string.cancel, new DismissClickListener(this)));
					presetSet = true;
				}
				result = presetSet;
			} else if (id == R.id.sendToStatusBar) {
				sendEvent(tag);
				result = true;
			} else if (id == R.id.locationStatusBar) {
				openMap(tag.event);
				result = true;
			}
		}
        return result;
	}
	
	
	/**
	 * The event's index is sent as a string, and handleActivityResult parses it back under the
	 * same request code to find the event. The location and the no-user-action flag are added only
	 * when the event has a searchable location.
	 */
	private void openMap(EventWrapper event) {
        
        final Intent mapViewIntent = new Intent(activity, MapViewActivity.class);
		String strToSearch = event.getLocationStringToSearchForAddresses();
		if (strToSearch != null) {
			mapViewIntent.putExtra(MapViewActivity.locationExtra, strToSearch);
			mapViewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		}

		mapViewIntent.putExtra(MapViewActivity.userAttributeExtra, 
				String.valueOf(event.getIndex()));
		activity.startActivityForResult(mapViewIntent, 5559);
	}


	@Override
	public void onClick(View v) {
        // Any open toast and dialog are cleared before the click is acted on.
        ToastUtils.cancelToast();
        DialogHolder.dismissCurrent();
        
        // Clicks that handleClick claims close the panel; all others are treated as drawer or
        // shortcut ids.
        if (handleClick(v)) {
        	host.closePanel();
        } else {
        	handleDrawerItem(v.getId());
        }
	}

	/**
	 * Maps shortcut and drawer ids onto menu actions, so a shortcut and its drawer item run the
	 * same menu id. The two audio ids set speech through applyToggle as if the sound shortcut had
	 * been switched. Unknown ids do nothing beyond host.destroy.
	 */
	public void handleDrawerItem(int viewId) {

		host.destroy();
		
		if (viewId == R.id.main_screen_status_text){
			host.dialogs.showStatus(false, null);
		} else if (viewId == R.id.shortcuts_kalender) {
        	host.dataHolder.handleMenuAction(R.id.menu_kalender);
        } else if (viewId == R.id.shortcuts_hilfe) {
        	host.dataHolder.handleMenuAction(R.id.menu_hilfe);
        } else if (viewId == R.id.shortcuts_einstellungen) {
        	host.dataHolder.handleMenuAction(R.id.menu_einstellungen);
        } else if (viewId == R.id.drawer_item_calendar) {
        	host.dataHolder.handleMenuAction(R.id.menu_kalender);
        } else if (viewId == R.id.drawer_item_help) {
        	host.dataHolder.handleMenuAction(R.id.menu_hilfe);
        } else if (viewId == R.id.drawer_item_listview) {
        	host.dataHolder.handleMenuAction(R.id.menu_viewstyle_list);
        } else if (viewId == R.id.drawer_item_pageview) {
        	host.dataHolder.handleMenuAction(R.id.menu_viewstyle_pager);
        } else if (viewId == R.id.drawer_item_settings) {
        	host.dataHolder.handleMenuAction(R.id.menu_einstellungen);
        } else if (viewId == R.id.drawer_item_tts_off) {
    		applyToggle(R.id.shortcuts_sound, false);
        } else if (viewId == R.id.drawer_item_tts_on) {
    		applyToggle(R.id.shortcuts_sound, true);
        	
        }
	}

	@Override
    public void onCheckedChanged(CompoundButton buttonView, 
            boolean isChecked) {
        applyToggle(buttonView.getId(), isChecked);
    }
    
    /**
     * Playback is stopped for any id. For the sound shortcut, the speech setting is saved first,
     * then the presenter, list and drawer items are reloaded and refreshed in that order. The demo
     * toggle switches the adapter between loadSpeakDemo and refresh.
     */
    private void applyToggle(int viewId, boolean isChecked) {
        host.cancelPlayback();
        
        if (viewId == R.id.shortcuts_sound) {
            host.settingsHolder.
    		            settings.textToSpeech = isChecked;
            host.settingsHolder.saveSettings();
            
            host.reloadAll();
            
            host.notifyChanged();
            
            host.adapter.notifyDataSetChanged();

            host.uiHolder.populateDrawerItems();
        
        } else if (viewId == R.id.demo_toggle_button) {
            if (isChecked) {
                host.adapter.loadSpeakDemo();
            } else {
                host.adapter.refresh();
             }
        }
    }


	@Override
	public void onItemClick(AdapterView parent, View view, int position,
                                long id) {

		host.destroy();
		
		// getChildAt indexes the currently attached child views, not adapter positions.
		if (view == null) {
			view = parent.getChildAt(position);
		}
		if (view != null) {
			final ViewHolder tag = (ViewHolder) view.getTag();
			// The event is posted with a refresh runnable and marked as playing straight away.
			host.postEvent(
                    tag.event, 
                    new EventRefreshRunnable(this, tag));

			tag.event.setPlaying(true);
		}
	}


	/**
	 * Applies a location picked in {@link MapViewActivity}.
	 * 
	 * @return true if the request code belongs to the map view
	 */
	boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		boolean handled = false;
		// Only the map request code is handled, and it counts as handled even when the result is
		// not OK.
		if (5559 == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				final String location = data.getStringExtra(MapViewActivity.locationExtra);
				// Integer.valueOf throws if the index extra written by openMap is missing or not a
				// number.
				final Integer eventId = Integer.valueOf(data.getStringExtra(MapViewActivity.userAttributeExtra));
				final EventWrapper event = host.adapter.findEventById(eventId);
				
				// String.valueOf turns null into the text "null" on both sides, so a null old
				// location and a null new one compare equal and nothing changes.
				if (String.valueOf(event.getLocationStringToSearchForAddresses()).
						compareTo(String.valueOf(location)) != 0) {
					
					// The undo token is taken before the change, and the event is saved, only when
					// the event is valid; an invalid event is changed and the view refreshed but
					// not saved.
					final boolean undo = event.isValid();
					final UndoToken token = undo ? 
									EventAdapterHelper.
									        createUndoToken(event) : null;
					
					// An empty location from the map clears the user-set location.
					event.setLocationByUser(TextUtils.isEmpty(location) ? 
								null : new ActionResult(location));
					host.notifyChanged();
									        
					if (undo) {
						host.adapter.saveEvent(event, token);
					}
				}
			}
			handled = true;
		}
		return handled;
	}


	private void sendEvent(ViewHolder holder) {
		final EventWrapper event = holder.event;
		try {
			// when and what stay empty, and both URIs stay null, unless the event has an
			// appointment; without the http URI no mail is built.
			String when = "";
			String what = "";
			Uri httpVeventUri = null;
			Uri veventUri = null;
			
			if (event != null && event.getAppointment() != null) {
				final Appointment appointment = event.getAppointment();
				when = event.formatter.format(appointment);
				final EventData eventData = CalendarEvents.toEventData(event);
				if (eventData != null) {
					what = TextUtils.isEmpty(eventData.title) ? "" : eventData.title;
				}
				httpVeventUri = CalendarEvents.buildHttpVeventUri(eventData);
				veventUri = CalendarEvents.buildVeventUri(eventData);
			}
			
			if (httpVeventUri != null) {
				String content = activity.getString(R.string.send_appointment_to_html);
				// replaceAll treats $ and backslash in the replacement specially; only the summary
				// goes through Matcher.quoteReplacement, after HTML escaping.
				content = content.replaceAll("\\$\\{APPOINTMENT_URI\\}", httpVeventUri.toString());
				content = content.replaceAll("\\$\\{APPOINTMENT_DATE\\}", when);
				content = content.replaceAll("\\$\\{APPOINTMENT_SUMMARY\\}",
						Matcher.quoteReplacement(TextUtils.htmlEncode(what)));
				content = content.replaceAll("\\$\\{APP_NAME\\}", activity.getString(R.string.app_name));
				content = content.replaceAll("\\$\\{APPOINTMENT_URI_GOOGLE_CALENDAR\\}", 
						CalendarEvents.getGoogleCalendarUri(event).toString());
				content = content.replaceAll("\\$\\{APPOINTMENT_URI_ICS\\}", 
						CalendarEvents.getIcsDataUri(event).toString());
				content = content.replaceAll("\\$\\{APPOINTMENT_URI_TXT\\}", 
						veventUri.toString());

				// The UnsupportedEncodingException that URLEncoder can throw ends in the outer
				// catch, which only logs.
				content = content.replaceAll("\\$\\{APPOINTMENT_URI_TXT_URL_ENCODED\\}", 
						URLEncoder.encode(veventUri.toString(), "UTF-8"));
				
				final String subject = activity.getString(R.string.send_appointment_to_subject_addon);
				final String title = activity.getString(R.string.send_appointment_to_title);
			    final Intent emailIntent = new Intent(Intent.ACTION_SEND);  
			    emailIntent.setType("text/html");
			    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			    // The body is the Spanned result of parsing the filled template as HTML.
			    emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content));

			    Uri attachmentUri = null;
				final String icsText = CalendarEvents.getIcsText(event);
				try {
				    // createIcsFile can return a file that was never written, so exists() picks
				    // the path. A null return throws at exists() and lands in the catch below, and
				    // then no attachment is set.
				    File icsFile = createIcsFile(activity, icsText);
	
						if (!icsFile.exists()) {
							// the external copy could not be written: share a private copy through the FileProvider
							try {
								icsFile = writeTempFile(activity, icsFile.getName(), icsText);
								// The authority must match a FileProvider declared for this
								// package name, and the private file must lie in a path that
								// provider exposes; otherwise getUriForFile throws, the inner
								// catch prints it, and a null stream extra is put.
								attachmentUri = FileProvider.getUriForFile(
								                   activity,
								                   attachmentAuthority(activity),
								                   icsFile);
								emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								// Read and write access is granted to one fixed package by name,
								// then to each activity that resolves the mail intent.
								activity.
								          grantUriPermission(
								                   "com.google.android.gm",
								                   attachmentUri,
								                   Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
								grantPermissions(activity, emailIntent, attachmentUri);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// The external copy is shared directly as a file URI.
							attachmentUri = Uri.fromFile(icsFile);
						}

						lastTempFile = icsFile;
						emailIntent.putExtra(Intent.EXTRA_STREAM, attachmentUri);
					
				} catch (Exception e) {
					if (Log.isLoggable("VSDTOCH", Log.ERROR)) {
						Log.e("VSDTOCH", "Error creating temp cache file for email attachment.", e);
					}
				}
				// The chooser result comes back under its own request code, separate from the map
				// one.
				activity.startActivityForResult(Intent.createChooser(emailIntent, title), 5555);
			}


		} catch (Throwable t) {
			if (Log.isLoggable("VSDTOCH", Log.ERROR)) {
				Log.e("VSDTOCH", "event - send to", t);
			}
		}
	}

	private static String attachmentAuthority(Context c) {
		return FullVersionPreferences.getPackageName(c) + ".attachments.fileprovider";
	}

	/**
	 * The name is an MD5 hash of the text, a random number from 0 to 10000 and the current time,
	 * so repeated shares of one event get distinct names. It writes to the app's external cache,
	 * or to the external storage root when that is unavailable.
	 */
	File createIcsFile(Context context, String icsText) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		
		FileOutputStream out = null;
		File file = null;
		String fileName = "appointment_" + HashUtil.md5(icsText + new Random().nextInt(10001) + System.currentTimeMillis()) + ".ics";
		
		try {
			File dir = context.getExternalCacheDir();
			if (dir == null) {
			    dir = Environment.getExternalStorageDirectory();
			}
	        file = new File(dir.getAbsolutePath() + File.separator + fileName);
	        out = new FileOutputStream(file);
	        // getBytes uses the platform default charset here, while writeTempFile writes UTF-8.
	        out.write(icsText.getBytes());
	    } catch (Exception e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            if (out != null) {
	                out.close();
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
		// Only a file that exists after writing is tracked; older tracked files are deleted first.
		if (file != null && file.exists()) {
			deleteTempFiles();
			pendingFiles.add(file);
		}
		return file;
	}


	/**
	 * Writes into sent_attachments under the private files directory, creating it if needed, in
	 * UTF-8 with a trailing line break from println. Exceptions reach sendEvent's inner catch.
	 */
	File writeTempFile(Context context, String name, String content) throws FileNotFoundException, UnsupportedEncodingException {
		File dir = new File(context.getFilesDir(), "sent_attachments");
		dir.mkdirs();

		final File file = new File(dir, name);
		final FileOutputStream fos = new FileOutputStream(file);
		OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos,"UTF8");
		PrintWriter out = new PrintWriter(outputStreamWriter);
		out.println(content);
		out.flush();
		out.close();
		
		if (file != null && file.exists()) {
			deleteTempFiles();
			pendingFiles.add(file);
		}
		return file;
	}
	
	void deleteTempFiles() {
		for (Iterator iterator = pendingFiles.iterator(); iterator.hasNext();) {
			final File file = (File) iterator.
					                   next();
			file.delete();
		}
	}


	/**
	 * Grants read and write access on the URI to each package with an activity matching the mail
	 * intent under MATCH_DEFAULT_ONLY, since the chooser may launch any of them.
	 */
	private static void grantPermissions(Context context, Intent emailIntent, Uri uri) {
		final List resInfoList = context.
				                                getPackageManager().
				                                     queryIntentActivities(emailIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if (resInfoList != null) {
			for (Iterator iterator = resInfoList.iterator(); iterator.hasNext();) {
				final ResolveInfo resolveInfo = (ResolveInfo) iterator.
						                                                          next();
				context.grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}
		}
	}
}
