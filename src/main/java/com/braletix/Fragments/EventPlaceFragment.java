/*
 * Lets the user edit an event's venue: its name, address, directions, map location and table
 * sizes, then saves it as a hall. The fragment reads the event from its arguments. If the event
 * already has a hall id, it loads that hall and fills the inputs, map and table slots. Place
 * search runs through the Places autocomplete overlay, and the picked point is turned back into an
 * address with the Geocoder. Table choices live in selectedTables, which is serialised on save.
 * Dialog results from child fragments drive two steps: adding a custom table, and returning to the
 * event menu after a dialog closes.
 */
package com.braletix.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.transition.TransitionInflater;

import app.dialogs.SeatsDialogFragment;
import app.media.Utils;

import com.facebook.FacebookSdk;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.braletix.R;
import com.braletix.Activities.MainActivity;
import com.braletix.Managers.InvitationManager;
import com.braletix.Managers.VenueManager;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.EventPlace;
import com.braletix.Objects.Table;
import com.braletix.ui.objects.CoolButton;
import com.braletix.ui.objects.CoolTextInputEditText;
import com.braletix.ui.objects.CoolTextView;
import com.braletix.ui.objects.CustomMapView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class EventPlaceFragment extends BaseFragment implements OnMapReadyCallback
{
	/**
	 * Comes from the "event" argument in onCreate; onCreateView dereferences it without a null
	 * check, so the argument is required.
	 */
	private CoolEvent event;
	
	/**
	 * Null until a hall is fetched or first saved; setupMap uses null to pick the default view and
	 * zoom, and the save handler uses it to choose between updating and constructing.
	 */
	private EventPlace eventPlace;
	private CoolTextInputEditText nameInput;
	private CoolTextInputEditText addressInput;
	private CoolTextInputEditText directionsInput;
	
	private CustomMapView mapView;
	private GoogleMap googleMap;
	
	/**
	 * Set only by a successful autocomplete pick; while null, a save keeps the hall's stored
	 * coordinates or falls back to the defaults.
	 */
	private LatLng selectedLatLng;
	
	private ImageView[] presetSeatViews; // 8P, 10P, 12P, 18P, 24P
	
	private ActivityResultLauncher<Intent> autocompleteLauncher;
	
	/**
	 * Table sizes stored on the fetched hall; applied once to the preset and custom slots.
	 */
	private int[] seatCapacities;
	/**
	 * Sizes the fetched hall reports as in use; a table of any of these sizes cannot be
	 * deselected.
	 */
	private int[] usedCapacities;
	
	private ImageView[] seatViews;      // slots 1-5
	private CoolTextView[] seatLabels;  // labels 1-5
	private final List<Table> selectedTables = new ArrayList<>(); // off-screen data model
	/**
	 * Counts only the filled custom slots, not presets; the add button opens the seats dialog only
	 * while this is below the five slots.
	 */
	private int selectedCount = 0;
	
	/**
	 * Set by the save click so the "alert_dialog" listener does not leave the screen after a
	 * validation error dialog.
	 */
	private boolean validationFailed = false;
	
	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		
		// Both casts throw ClassCastException if the host does not implement these listener
		// interfaces.
		graphicsListener = (graphicsSetUp) context;
		fragmentLoadedListener = (onFragmentLoaded) activity;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setEnterTransition(TransitionInflater.from(requireContext()).inflateTransition(R.transition.fade));
		// Runs when a child dialog posts to "alert_dialog"; unless the last save attempt failed
		// validation, it replaces this screen with the event menu for the same event.
		getChildFragmentManager().setFragmentResultListener("alert_dialog", this,
				(requestKey, result) -> {
					if (!validationFailed) {
						Bundle bundle = createEventOnlyBundle("com.braletix.Fragments.EventMenuFragment", event);
						fragmentLoadedListener.loadFragment(new EventMenuFragment(), bundle, false);
					}
				});
		
		
		
		// SeatsDialogFragment reports the chosen size under "seats"; it fills the next free custom
		// slot.
		getChildFragmentManager().setFragmentResultListener("add_seats", this,
				(requestKey, result) -> {
					int seatsToAdd = result.getInt("seats");
					addSeat(seatsToAdd);
				});
		
		// Registered in onCreate because activity-result launchers must be registered before the
		// fragment is started. Results without data are ignored.
		autocompleteLauncher = registerForActivityResult(
				new ActivityResultContracts.StartActivityForResult(),
				(ActivityResult result) -> {
					if (result != null && result.getData() != null) {
						handleAutocompleteResult(result);
					}
				}
		);
		
		Bundle bundle = getArguments();
		
		if (bundle != null) {
			event = bundle.getParcelable("event");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		
		// This local shadows the eventPlace field, so the field is reached through this.eventPlace
		// below.
		View eventPlace = inflater.inflate(R.layout.fragment_event_place, container,
				false);
		
		// Initialize Places
		
		Places.initialize(FacebookSdk.getApplicationContext(), Utils.getMapsApiKey());
		
		graphicsListener.showInfoPanel(0);
		graphicsListener.toggleToRecVisibility(true);
		graphicsListener.hasInfoButton(true);
		
		nameInput = eventPlace.findViewById(R.id.nameInputText);
		addressInput = eventPlace.findViewById(R.id.addressInputText);
		directionsInput = eventPlace.findViewById(R.id.directionsInputText);
		
		// Search button click listener
		
		ImageView searchButton = eventPlace.findViewById(R.id.searchButton);
		
		searchButton.setOnClickListener(v -> launchAutocomplete(nameInput.getText().toString()));
		
		setHebrewLocale();
		
		// A hall id of 0 means the event has no saved venue yet, so nothing is fetched and the
		// form starts empty.
		if (event.getHall_id() != 0) {
			VenueManager.fetchHall(event.getHall_id(), (response, place) -> {
				// Response code 1 is treated as success throughout this class.
				if (response.getCode() == 1) {
					
					this.eventPlace = place;
					
					if (place != null) {
						if (place.getEventPlaceName() != null) {
							nameInput.setText(this.eventPlace.getEventPlaceName());
						}
						
						if (place.getEventAddress() != null) {
							addressInput.setText(this.eventPlace.getEventAddress());
							addressInput.setTextColor(activity.getColor(R.color.text_DFE1E3));
						}
						
						if (!TextUtils.isEmpty(place.getDirections())) {
							directionsInput.setText(this.eventPlace.getDirections());
							directionsInput.setTextColor(activity.getColor(R.color.text_DFE1E3));
						}
						
						// Fetched here so that onSeatClicked and onPresetSeatClicked can lock
						// tables that are in use.
						seatCapacities = this.eventPlace.getSeatCapacitiesAsIntArray();
						usedCapacities = this.eventPlace.getUsedCapacitiesAsIntArray();
						
						if (seatCapacities != null) {
							applySeatCapacities(seatCapacities);
						}
					}
					
				} else {
					showResponseError(response);
				}
				
				// The fetch and onMapReady can finish in either order; each calls setupMap if the
				// other is already done, so the marker appears either way.
				if (googleMap != null) {
					setupMap();
				}
			});
		}
		
		// Each preset's tag holds its size, which the click handlers and applySeatCapacities read
		// back as an Integer.
		ImageView preset24p = eventPlace.findViewById(R.id.preset24);
		preset24p.setTag(24);
		
		ImageView preset18p = eventPlace.findViewById(R.id.preset18);
		preset18p.setTag(18);
		
		ImageView preset12p = eventPlace.findViewById(R.id.preset12);
		preset12p.setTag(12);
		
		ImageView preset10p = eventPlace.findViewById(R.id.preset10);
		preset10p.setTag(10);
		
		ImageView preset8p = eventPlace.findViewById(R.id.preset8);
		preset8p.setTag(8);
		
		presetSeatViews = new ImageView[]{preset24p, preset18p, preset12p, preset10p, preset8p};
		
		seatViews = new ImageView[]{ eventPlace.findViewById(R.id.seat1), eventPlace.findViewById(R.id.seat2), eventPlace.findViewById(R.id.seat3), eventPlace.findViewById(R.id.seat4), eventPlace.findViewById(R.id.seat5) };
		seatLabels = new CoolTextView[]{ eventPlace.findViewById(R.id.table1Text), eventPlace.findViewById(R.id.table2Text), eventPlace.findViewById(R.id.table3Text), eventPlace.findViewById(R.id.table4Text), eventPlace.findViewById(R.id.table5Text) };
		
		ImageView addBtn = eventPlace.findViewById(R.id.addButton);
		addBtn.setOnClickListener(v -> {
			if (selectedCount < 5) {
				SeatsDialogFragment.newInstance(getSelectedTableSizes())
				                                   .show(getChildFragmentManager(), null);
			}
		});
		
		for (ImageView presetSeatView : presetSeatViews) {
			presetSeatView.setOnClickListener(this::onPresetSeatClicked);
		}
		
		for (ImageView seatView : seatViews) {
			seatView.setOnClickListener(this::onSeatClicked);
		}
		
		CoolButton saveButton = eventPlace.findViewById(R.id.saveButton);
		
		// Events that are already past get no save button, which leaves the screen read-only for
		// saving.
		if (Utils.isEventPast(event)) {
			saveButton.setVisibility(View.GONE);
		}
		
		saveButton.setOnClickListener(v -> {
			
			validationFailed = false;
			
			// Name and address are required. Each failure sets validationFailed before the dialog
			// so the dialog's close does not navigate.
			if (TextUtils.isEmpty(nameInput.getText())) {
				validationFailed = true;
				showMessageDialog(DIALOG_FAIL, activity.getString(R.string.error), activity.getString(R.string.catering_input_missing));
				return;
			}
			
			if (TextUtils.isEmpty(addressInput.getText())) {
				validationFailed = true;
				showMessageDialog(DIALOG_FAIL, activity.getString(R.string.error), activity.getString(R.string.address_missing));
				return;
			}
			
			// An existing hall keeps its stored coordinates unless a new place was picked; a new
			// hall falls back to DEFAULT_LATITUDE and DEFAULT_LONGITUDE.
			if (this.eventPlace != null) {
				this.eventPlace.setEventPlaceName(nameInput.getText() != null ? nameInput.getText().toString() : "");
				this.eventPlace.setEventAddress(addressInput.getText() != null ? addressInput.getText().toString() : "");
				this.eventPlace.setDirections(directionsInput.getText() != null ? directionsInput.getText().toString() : "");
				this.eventPlace.setLatitude(selectedLatLng != null ? selectedLatLng.latitude : this.eventPlace.getLatitude());
				this.eventPlace.setLongitude(selectedLatLng != null ? selectedLatLng.longitude : this.eventPlace.getLongitude());
				
				this.eventPlace.setSeatCapacities(tableSizesToString(selectedTables));
			} else {
				// Creating the hall ties it to the event's id; the server's new hall id is copied
				// back into the event after the save.
				this.eventPlace = new EventPlace(event.getId(), nameInput.getText() != null ? nameInput.getText().toString() : "", addressInput.getText() != null ? addressInput.getText().toString() : "", directionsInput.getText() != null ? directionsInput.getText().toString() : "", selectedLatLng != null ? selectedLatLng.latitude : DEFAULT_LATITUDE, selectedLatLng != null ? selectedLatLng.longitude : DEFAULT_LONGITUDE, tableSizesToString(selectedTables));
			}
			
			((MainActivity) activity).showLoading();
			
			// The loading indicator is hidden on every path: directly on failure or with no
			// invitation, otherwise after the invitation preview returns.
			VenueManager.saveHall(this.eventPlace, (response) -> {
				if(response.getCode() == 1) {
					
					if (event.getHall_id() == 0) {
						// Only for a first save: the response data is parsed as the new hall id,
						// for example "57" gives 57L. A non-numeric value would throw
						// NumberFormatException.
						event.setHall_id(Long.parseLong(response.getData().toString()));
					}
					
					// An empty invitation id or "0" means there is no invitation, so the save
					// finishes here. Otherwise the invitation preview is fetched before success is
					// reported.
					if(TextUtils.isEmpty(event.getInvitationId()) || event.getInvitationId().equals("0")) {
						((MainActivity) activity).hideLoading();
						this.showMessageDialog(DIALOG_OK, activity.getString(R.string.done), activity.getString(R.string.venue_saved));
					}
					else {
						InvitationManager.fetchInvitationPreview(event.getId(), event.getInvitationId(), (response1, front, back, envelope) -> {
							((MainActivity) activity).hideLoading();
							
							if (response1.getCode() == 1) {
								this.showMessageDialog(DIALOG_OK, activity.getString(R.string.done), activity.getString(R.string.venue_saved));
							}
							else {
								showResponseError(response1);
							}
						});
					}
				} else {
					((MainActivity) activity).hideLoading();
					showResponseError(response);
				}
			});
		});
		
		mapView = eventPlace.findViewById(R.id.mapView);
		// MapView needs the host's lifecycle calls forwarded, which the overrides below do,
		// starting with this onCreate.
		mapView.onCreate(savedInstanceState);
		
		return eventPlace;
	}
	
	@Override
	public void onMapReady(@NonNull GoogleMap googleMap) {
		this.googleMap = googleMap;
		setupMap();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		mapView.onResume();
		fragmentLoadedListener.updateCurrentFragTag("com.braletix.Fragments.EventPlaceFragment");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		mapView.onStart();
		// Requested on every start, so onMapReady and setupMap run again after each return to the
		// screen.
		mapView.getMapAsync(this);
	}
	
	@Override
	public void onPause() {
		mapView.onPause();
		super.onPause();
	}
	
	@Override
	public void onStop() {
		mapView.onStop();
		super.onStop();
	}
	
	@Override
	public void onDestroyView() {
		mapView.onDestroy();
		super.onDestroyView();
	}

    /* ================= MAP ================= */
	
	private void setupMap() {
		// With zoom and scroll gestures off, the map shows the venue as a preview only.
		googleMap.getUiSettings().setZoomGesturesEnabled(false);
		googleMap.getUiSettings().setScrollGesturesEnabled(false);
		
		LatLng latLng;
		float zoomLevel;
		
		// With no hall, it centres on the default point at zoom 6 with no marker. With a hall, it
		// shows the stored point at zoom 16 with a marker.
		if (eventPlace == null) {
			latLng = new LatLng(DEFAULT_LATITUDE, DEFAULT_LONGITUDE);
			zoomLevel = 6;
		}
		else {
			latLng = new LatLng(eventPlace.getLatitude(), eventPlace.getLongitude());
			zoomLevel = 16;
			googleMap.addMarker(new MarkerOptions().position(latLng));
		}
		
		// The instant move places the camera first, and the animation then only zooms in.
		googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
		googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
	}
	
	/**
	 * Requests only id, name, location and address, limits matches to country code "IL", and seeds
	 * the search with the current name text.
	 */
	private void launchAutocomplete(String placeName) {
		
		List<Place.Field> fields = Arrays.asList(
				Place.Field.ID,
				Place.Field.NAME,
				Place.Field.LAT_LNG,
				Place.Field.ADDRESS
		);
		
		Intent intent = new Autocomplete.IntentBuilder(
				AutocompleteActivityMode.OVERLAY, fields)
				                .setCountry("IL")
				                .setInitialQuery(placeName)
				                .build(activity);
		
		autocompleteLauncher.launch(intent);
	}
	
	/**
	 * Called only with non-null data from the launcher. On RESULT_OK it moves the map, fills the
	 * address, and fills the name only if empty, so a typed name is kept.
	 */
	private void handleAutocompleteResult(
			ActivityResult result) {
		
		if (result.getResultCode() == Activity.RESULT_OK) {
			
			Intent intent = Objects.requireNonNull(result.getData());
			Place place = Autocomplete.getPlaceFromIntent(intent);
			
			selectedLatLng = place.getLatLng();
			
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			// Each pick adds another marker; earlier markers are not removed.
			googleMap.addMarker(new MarkerOptions().position(selectedLatLng));
			googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(Objects.requireNonNull(place.getLatLng()), 16));
			
			addressInput.setText(getAddressFromPlace(place));
			addressInput.setTextColor(activity.getColor(R.color.text_DFE1E3));
			
			String placeName = place.getName();
			
			if (TextUtils.isEmpty(nameInput.getText())) {
				nameInput.setText(placeName);
			}
			
		} else if (result.getResultCode() == 2) { // autocomplete error
			
			showMessageDialog(DIALOG_WARNING, activity.getString(R.string.done), activity.getString(R.string.places_error));
			
		}
	}
	
	/**
	 * Reverse-geocodes the picked point with a Hebrew locale and keeps the first address line of
	 * the first result. It returns "" when there is no result or on IOException.
	 */
	private String getAddressFromPlace(Place place) {
		
		Locale hebrewLocale = new Locale.Builder()
				                      .setLanguage("iw")          // Modern Hebrew
				                      .build();
		
		Geocoder geocoder =
				new Geocoder(activity, hebrewLocale);
		
		try {
			
			List<Address> addresses =
					geocoder.getFromLocation(Objects.requireNonNull(place.getLatLng()).latitude,
							place.getLatLng().longitude,
							1);
			
			if (addresses == null || addresses.isEmpty()) {
				return "";
			}
			
			String address = addresses.get(0).getAddressLine(0);
			
			// Strips a fixed text from the line and trims the spaces it leaves, so a line ending
			// in that text keeps only a trailing comma, which the next step drops.
			address = address.replace("\u05d9\u05e9\u05e8\u05d0\u05dc", "").trim();
			
			// Optional cleanup
			if (address.endsWith(",")) {
				address = address.substring(0, address.length() - 1);
			}
			
			return address;
			
		} catch (IOException e) {
			
			e.printStackTrace();
			
		}
		
		return "";
	}
	
	/**
	 * Sizes 8, 10, 12, 18 and 24 tick their preset views. Any other size takes the first untagged
	 * custom slot and the first untagged label. For example, {10, 14} ticks preset 10 and shows 14
	 * in slot 1.
	 */
	private void applySeatCapacities(int[] capacities) {
		for (int capacity : capacities) {
			// update preset seats visually
			if (capacity == 8 || capacity == 10 || capacity == 12 || capacity == 18 || capacity == 24) {
				for (ImageView presetView : presetSeatViews) {
					if ((int) presetView.getTag() == capacity) {
						presetView.setImageResource(R.drawable.checked);
						selectedTables.add(new Table(capacity));
					}
				}
				
				continue;
			}
			
			for (ImageView v : seatViews) {
				// A null tag marks a free slot; the tag then holds the size so clicks can read it
				// back.
				if (v.getTag() == null) {
					v.setVisibility(View.VISIBLE);
					v.setTag(capacity);
					selectedTables.add(new Table(capacity));
					selectedCount++;
					break;
				}
			}
			
			for (CoolTextView label : seatLabels) {
				if (label.getTag() == null) {
					label.setTag(capacity);
					label.setText(String.valueOf(capacity));
					break;
				}
			}
		}
	}
	
	/**
	 * Fills the first free custom slot and label with the size. If all five are taken it does
	 * nothing, so the size is not recorded.
	 */
	public void addSeat(int capacity) {
		
		for (int i = 0; i < seatViews.length; i++) {
			
			// find first free slot
			if (seatViews[i].getTag() == null) {
				
				ImageView seatView = seatViews[i];
				seatView.setVisibility(View.VISIBLE);
				seatView.setTag(capacity);
				seatView.setImageResource(R.drawable.checked);
				
				selectedTables.add(new Table(capacity));
				selectedCount++;
				
				// set label
				for (CoolTextView label : seatLabels) {
					
					if (label.getTag() == null) {
						label.setTag(capacity);
						label.setText(String.valueOf(capacity));
						break;
					}
					
				}
				
				break;
			}
		}
	}
	
	private void onSeatClicked(View v) {
		
		// The slot's tag holds its size; building a Table from it lets removeSeat match by size.
		Table table = new Table(((Integer) v.getTag()));
		
		// reserved, cannot remove
		if (containsSeat(usedCapacities, table.getPlaces())) {
			
			showMessageDialog(DIALOG_FAIL, activity.getString(R.string.error), activity.getString(R.string.seat_locked_explanation));
			return;
			
		}
		
		// removable, remove
		ImageView seatable = ((ImageView) v);
		seatable.setImageResource(R.drawable.unchecked);
		v.setTag(null);
		
		// clear label
		for (CoolTextView label : seatLabels) {
			
			// Labels are matched by size, not by position, to find the one shown for this slot.
			if (label.getTag() != null && (int) label.getTag() == table.getPlaces()) {
				label.setText("");
				label.setTag(null);
			}
			
		}
		
		v.setVisibility(View.GONE);
		selectedCount--;
		removeSeat(table);
	}
	
	private void onPresetSeatClicked(View view) {
		
		// Ticked or not is decided from selectedTables by size, not from the drawable. A custom
		// slot of the same size therefore also counts as selected.
		Table table = new Table((Integer) view.getTag());
		
		if (isSeatSelected(view)) {
			
			// removing preset: block if reserved
			if (containsSeat(usedCapacities, table.getPlaces())) {
				
				showMessageDialog(DIALOG_FAIL, activity.getString(R.string.error), activity.getString(R.string.seat_locked_explanation));
				
				return;
			}
			
			((ImageView) view).setImageResource(R.drawable.unchecked);
			removeSeat(table);
			
		} else {
			
			// adding preset
			
			((ImageView) view).setImageResource(R.drawable.checked);
			selectedTables.add(table);
			
		}
		
	}
	
	/**
	 * Sizes are handed to SeatsDialogFragment in selection order.
	 */
	private ArrayList getSelectedTableSizes() {
		
		ArrayList tables = new ArrayList<>();
		
		for (Table t : selectedTables) {
			tables.add(t.getPlaces());
		}
		
		return tables;
	}
	
	/**
	 * An untagged view is never selected; otherwise any table of equal size counts.
	 */
	private boolean isSeatSelected(View v) {
		
		if (v.getTag() == null) return false;
		
		for (Table table : selectedTables) {
			
			if (table.getPlaces() == (int) v.getTag()) {
				return true;
			}
			
		}
		
		return false;
	}
	
	/**
	 * Removes only the first table of the matching size. The break right after removing stops the
	 * loop before the iterator could throw ConcurrentModificationException.
	 */
	private void removeSeat(Table table) {
		
		for (Table t : selectedTables) {
			
			if (t.getPlaces() == table.getPlaces()) {
				selectedTables.remove(t);
				break;
			}
			
		}
		
	}
	
	/**
	 * A null array, such as a hall with no used sizes, means nothing is locked.
	 */
	public boolean containsSeat(int[] capacities, int seat) {
		
		if (capacities == null) return false;
		
		for (int c : capacities) {
			if (c == seat) return true;
		}
		
		return false;
	}
	
	/**
	 * Every size is followed by a comma, so sizes 10 and 24 give "10,24," and an empty list gives
	 * "".
	 */
	private String tableSizesToString(List<Table> selectedTables) {
		
		StringBuilder s = new StringBuilder();
		
		for (Table t : selectedTables) {
			s.append(t.getPlaces()).append(",");
		}
		
		return s.toString();
	}
	
	/**
	 * Sets the process-wide default locale to "he", which applies to later code that uses the
	 * default Locale.
	 */
	private void setHebrewLocale(){
		Locale hebrewLocale = new Locale("he");
		
		Locale.setDefault(hebrewLocale);
		
		Configuration config = new Configuration();
		config.setLocale(hebrewLocale);
		
		activity.createConfigurationContext(config);
	}
}
