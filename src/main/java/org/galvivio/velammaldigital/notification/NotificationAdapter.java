/*
 * Backs the notification list with its own growing list of Notification2 rows, whose last row can
 * be an empty placeholder drawn as a loading spinner. NotificationActivity feeds it one page at a
 * time through addNotifications and brackets each page with showLoadingFooter and
 * removeLoadingFooter, which keep the loading flag and the placeholder row in step. Binding fills
 * in the title, the message, a display label for the module and a reformatted date. The first bind
 * also attaches a single touch listener to the activity's RecyclerView, which opens
 * NavigationActivity on a screen chosen from the row's module and the stored role.
 */
package org.galvivio.velammaldigital.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import app.analytics.RecyclerItemTouchListener;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;

import app.model.Notification2;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Owned by the adapter; items are appended one at a time, so callers may clear and reuse the
	 * list they pass in.
	 */
	ArrayList<Notification2> notifications = null;
	SharedPreferences prefs;
	int userRole;
	/**
	 * True while the last row is the placeholder footer; getItemViewType uses it to choose the
	 * spinner layout.
	 */
	private boolean loading = false;
	/**
	 * Guards the one-time listener registration in onBindViewHolder; without it every bind would
	 * add another listener to the same RecyclerView.
	 */
	private boolean itemClicksHandled = false;

	private Context context;

	/**
	 * context must be a NotificationActivity, because onBindViewHolder casts it to reach the
	 * activity's RecyclerView.
	 */
	public NotificationAdapter(Context context) {
		this.context = context;
		notifications = new ArrayList<>();
	}

	public void addNotifications(ArrayList<Notification2> posts) {
		for (Notification2 notification : posts) {
			addNotification(notification);
		}
	}

	/**
	 * Appends an empty Notification2 as the last row and sets loading so that row binds as the
	 * spinner; the activity calls it only after a page's items are added, which keeps the footer
	 * at the end.
	 */
	public void showLoadingFooter() {
		loading = true;
		System.out.println("EEEEE" + notifications.size());
		addNotification(new Notification2());
		System.out.println("YYYYYYY" + notifications.size());

	}

	public Notification2 getItem(int position) {
		return notifications.get(position);
	}

	/**
	 * Notifies only the new position, so rows already on screen are not rebound.
	 */
	public void addNotification(Notification2 post) {
		notifications.add(post);
		System.out.println("FFFF" + notifications.size());
		notifyItemInserted(notifications.size() - 1);
	}

	/**
	 * Removes whatever row is last, so it must follow a showLoadingFooter call with no rows added
	 * in between; on an empty list getItem(-1) throws.
	 */
	public void removeLoadingFooter() {
		loading = false;
		System.out.println("REMOVING" + notifications.size());
		int position = notifications.size() - 1;
		Notification2 disposable = getItem(position);
		if (disposable != null) {
			System.out.println("MMMMM");
			notifications.remove(position);
			notifyItemRemoved(position);
		} else {
			System.out.println("NNNNNNN");
		}
	}


	@Override
	public int getItemCount() {
		return (notifications == null) ? 0 : notifications.size();
	}

	// 0 marks the loading footer on the last row, 1 a notification row
	@Override
	public int getItemViewType(int position) {
		// With 11 rows and loading true, position 10 is type 0 and positions 0 to 9 are type 1;
		// with loading false every row is type 1.
		return (position == notifications.size() - 1 && loading) ? 0 : 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Stays null for any view type other than 0 or 1, but getItemViewType returns only those
		// two.
		RecyclerView.ViewHolder viewHolder = null;

		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		switch (viewType) {
			case 0:
				View v2 = inflater.inflate(R.layout.item_progress, parent, false);
				viewHolder = new ProgressViewHolder(v2);
				break;
			case 1:
				View v3 = inflater.inflate(R.layout.notification_adapteritems, parent, false);
				viewHolder = new NotificationViewHolder(v3);
				break;
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		// The role is re-read on every bind and kept in a field, which the click handler reads at
		// the moment of a tap.
		prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		userRole = prefs.getInt("role", 0);
		System.out.println("sIZE    ======   " + notifications.size());
		// These are read for every row, the footer included, but only the notification branch uses
		// them.
		String title = notifications.get(position).getTitle();
		String message = notifications.get(position).getMessage();
		String date = notifications.get(position).getCreatedAt();
		String module = notifications.get(position).getModule();

		int itemViewType = getItemViewType(position);
		switch (itemViewType) {
			case 0:
				System.out.println("BBBBBB");
				ProgressViewHolder progressHolder = (ProgressViewHolder) holder;
				progressHolder.progressBar.setVisibility(View.VISIBLE);
				break;
			case 1:
				System.out.println("AAAAA");
				NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
				viewHolder.titleView.setText(title);
				viewHolder.messageView.setText(message);
				// Known module codes are matched ignoring case and mapped to display labels;
				// internal_communication and Announcements both show as Announcements, and any
				// other code shows an empty label.
				if (module.equalsIgnoreCase("internal_communication") || module.equalsIgnoreCase("Announcements")) {
					viewHolder.moduleView.setText("Announcements");
				} else if (module.equalsIgnoreCase("elog")) {
					viewHolder.moduleView.setText("eLog");
				} else if (module.equalsIgnoreCase("homework")) {
					viewHolder.moduleView.setText("Homework");
				} else if (module.equalsIgnoreCase("circular")) {
					viewHolder.moduleView.setText("Circular");
				} else if (module.equalsIgnoreCase("dlm")) {
					viewHolder.moduleView.setText("DLM");
				} else {
					viewHolder.moduleView.setText("");
				}
				// The stored timestamp is parsed as UTC with milliseconds and a literal Z. It is
				// then printed in the device's default time zone as day/month/year with a 12-hour
				// clock and AM/PM. If parsing fails, the date view keeps whatever text the
				// recycled holder last showed.
				DateFormat f1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
				f1.setTimeZone(TimeZone.getTimeZone("GMT"));

				try {
					Date d1 = f1.parse(date);
					DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
					String stringDate = dateFormat.format(d1);
					viewHolder.dateView.setText(stringDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				System.out.println("ID    ======   " + notifications.get(position).getId() + "       " + position);
				break;
		}

		// opens the screen of the notification's module, depending on the user's role (one listener for the list)
		if (!itemClicksHandled) {
		itemClicksHandled = true;
		((NotificationActivity) context).notificationRecyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(context,
				((NotificationActivity) context).notificationRecyclerView,
				new RecyclerItemTouchListener.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						((NotificationActivity) context).notificationRecyclerView.getChildAdapterPosition(view);
						String module = notifications.get(position).getModule();
						Intent value;
						String strname;
						// Each branch starts NavigationActivity with one extra whose key names the
						// target screen and whose value is that key prefixed with back_to_. A
						// module or role not listed does nothing, and dlm opens the same screen
						// for every role.
						if (module.equalsIgnoreCase("circular")) {
							if (userRole == 1 || userRole == 2 || userRole == 4 || userRole == 5 || userRole == 21 || userRole == 20) {
								value = new Intent(context, NavigationActivity.class);
								strname = "viewcircular";
								value.putExtra(strname, "back_to_viewcircular");
								context.startActivity(value);
							}
						} else if (module.equalsIgnoreCase("homework")) {
							if (userRole == 21 || userRole == 2) {
								value = new Intent(context, NavigationActivity.class);
								strname = "viewhomeworkteacher";
								value.putExtra(strname, "back_to_viewhomeworkteacher");
								context.startActivity(value);
							} else if (userRole == 1) {
								value = new Intent(context, NavigationActivity.class);
								strname = "viewhomeworkstudent";
								value.putExtra(strname, "back_to_viewhomeworkstudent");
								context.startActivity(value);
							} else if (userRole == 4 || userRole == 5) {
								value = new Intent(context, NavigationActivity.class);
								strname = "reviewhomeworkaco";
								value.putExtra(strname, "back_to_reviewhomeworkaco");
								context.startActivity(value);
							}
						} else if (module.equalsIgnoreCase("elog")) {
							if (userRole == 2 || userRole == 1) {
								value = new Intent(context, NavigationActivity.class);
								strname = "VieweLogTeacherfragment";
								value.putExtra(strname, "back_to_VieweLogTeacherfragment");
								context.startActivity(value);
							} else if (userRole == 4 || userRole == 5 || userRole == 21) {
								value = new Intent(context, NavigationActivity.class);
								strname = "VieweLogACOFragment";
								value.putExtra(strname, "back_to_VieweLogACOFragment");
								context.startActivity(value);
							}
						} else if (module.equalsIgnoreCase("internal_communication")) {
							if (userRole == 1) {
								value = new Intent(context, NavigationActivity.class);
								strname = "ViewInternalCommunicationsStudentFragment";
								value.putExtra(strname, "back_to_ViewInternalCommunicationsStudentFragment");
								context.startActivity(value);
							} else if (userRole == 2) {
								value = new Intent(context, NavigationActivity.class);
								strname = "ViewInternalCommunicationsStudentFragment";
								value.putExtra(strname, "back_to_ViewInternalCommunicationsStudentFragment");
								context.startActivity(value);
							} else if (userRole == 4 || userRole == 5 || userRole == 21 || userRole == 20) {
								value = new Intent(context, NavigationActivity.class);
								strname = "ViewICSectionACOFragment";
								value.putExtra(strname, "back_to_ViewICSectionACOFragment");
								context.startActivity(value);
							}
						} else if (module.equalsIgnoreCase("dlm")) {
							value = new Intent(context, NavigationActivity.class);
							strname = "ViewDLMStudentFragment";
							value.putExtra(strname, "back_to_ViewDLMStudentFragment");
							context.startActivity(value);
						}
					}

					@Override
					public void onItemLongClick(View view, int position) {
					}
				}));
		}

	}

	/**
	 * Holder for the footer row; its spinner is made visible on every bind.
	 */
	public class ProgressViewHolder extends RecyclerView.ViewHolder {
		private ProgressBar progressBar;

		public ProgressViewHolder(View v) {
			super(v);
			progressBar = (ProgressBar) v.findViewById(R.id.loadmore_progress);
		}
	}

	/**
	 * Holder for a notification row; the four text views are looked up once per inflated view.
	 */
	public class NotificationViewHolder extends RecyclerView.ViewHolder {
		private TextView titleView, messageView, moduleView, dateView;


		public NotificationViewHolder(View v) {
			super(v);
			titleView = (TextView) v.findViewById(R.id.txt_title);
			messageView = (TextView) v.findViewById(R.id.txt_message);
			dateView = (TextView) v.findViewById(R.id.txt_date);
			moduleView = (TextView) v.findViewById(R.id.txt_module);


		}

	}
}
