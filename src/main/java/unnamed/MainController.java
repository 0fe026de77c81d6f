/*
 * Acts as the single navigation and action hub of the app, reached through the eagerly built
 * static instance. start() sets up the global record store, data loader and settings, then either
 * opens the existing store or starts a background sync, and finally shows the main screen.
 * handleMessage turns action strings from the UI into calls to the show methods, which load an XML
 * screen with a binding model and push it onto backStack. popScreen pops the top form, nulls the
 * fields of that screen and its model, and shows the form below. The listMode, currentItem and
 * popup animation fields carry state between actions that must happen in order, such as choosing a
 * POI before centering it on the map.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.rms.RecordStore;

import org.kalmeo.kuix.core.KuixMIDlet;

/**
 * Passed as `this` to SyncTask, SyncWorker, PopupAnimation, MapCenterListener and the template
 * variable classes, and set as the TimelineView listener. No constructor is declared, so the
 * implicit public one is used.
 */
public final class MainController implements Owner, MessageListener {
  // Members
	private Stack backStack = new Stack(); // Use standard java.util.Stack to keep the navigation history
	/**
	 * Created when the class loads, before start() runs, so every screen field and model below
	 * begins as null.
	 */
	public static MainController instance = new MainController();
	
	/**
	 * Each screen field holds its form only while that form is on or above the stack; popScreen
	 * sets it back to null. mapScreen is the one reused: showMap and centerPoiOnMap load it only
	 * when it is null.
	 */
	private Form mainScreen;
	private Form newsListScreen;
	private Form newsDetailScreen;
	private Form artistListScreen;
	private Form artistDetailScreen;
	private Form favoritesScreen;
	private Form stageListScreen;
	private Form stageArtistListScreen;
	private Form mapScreen;
	private Form scheduleDaysScreen;
	private Form scheduleScreen;
	private Form poiListScreen;
	private Form partnerDetailScreen;
	private Form infoScreen;
	private Form partnerListScreen;
	private Form drinksScreen;
	private Form foodScreen;
	private Form pageDetailScreen;
	private Form practicalListScreen;
	private Form manualScreen;
	private Form creditsScreen;
  /**
   * Binding models that fill the list and detail screens. Each is replaced when its screen is
   * opened and nulled when that screen is popped.
   */
  private EmptyPageVariables newsModel;
	private NewsTemplateBinding newsItemModel;
	private DefaultBinding artistListModel;
	private DefaultBinding favoritesModel;
	private ArtistDataSource artistDetailModel;
	private EmptyItem stageListModel;
	private StageInfo stageArtistModel;
	private Binding poiModel;
	private PoiItem partnerModel;
	private DefaultBinding practicalModel;	
	/**
	 * The list Event that last opened an artist detail or a stage. toggleFavoriteFromDetail uses
	 * it to update the star on the list row beneath the detail screen. It is cleared when the
	 * favorites screen closes or when that row is removed.
	 */
	private Event currentItem;
	/**
	 * Records where the POI detail was opened from, for centerPoiOnMap. 0 means no map screen lies
	 * below, so the map is pushed anew. 1 means the map is directly below the detail. 2 means a
	 * POI list sits between the detail and the map.
	 */
	private int listMode;
	/**
	 * Shared popup animation state. startAnimation sets popupPicture and schedules animationTask
	 * on animationTimer; the getters below expose both.
	 */
	private Picture popupPicture;
	private Timer animationTimer;
	private TimerTask animationTask;
	/**
	 * updatePopup is the ask-to-update popup, which doUpdate and sync later detach. syncPopup is
	 * the loading popup they create, returned by getSyncPopup.
	 */
	private PopupBox updatePopup;
	private PopupBox syncPopup;
	
	// Do the following steps at startup
	// 1) initialize local database and network library
	// 2) synchronize database content if database is new, open it otherwise
	// 3) show main screen
	public final void start() {
		
		// 1) set up local record store, network client and settings
		AppGlobals.database = new RecordDatabase();
		// All three globals are set before the store check below, so SyncTask and the screens find
		// them ready.
		AppGlobals.dataLoader = new DataLoader();
		AppGlobals.settings  = new Settings();
		
		// Check for RecordStores present
		String[] stores;
		// MIDP returns null from listRecordStores when the suite owns no record stores, so a null
		// result is what marks the first run.
		if ((stores = RecordStore.listRecordStores()) != null) {
			for (int i = 0; i < stores.length; i++) {
				System.out.println("RecordStore: " + stores[i]);
			}
		} 
		
		// Equivalent to stores == null.
		boolean firstRun = (stores == null) ? true : false;
		// not running for the first time, initialize data store
		if (!firstRun) {
			// A failure to open is only printed; start still goes on to load and show the main
			// screen.
			try {
				AppGlobals.database.open();
			} catch (DataException err) {
				err.printStackTrace();
			}
		} else {
			// no record stores yet, so we must synchronize and populate the data store
			// perform update in a separate thread, this will be quite slow
			Thread thread = new Thread(new SyncTask(this));
			// The sync thread runs while the main screen loads below, so the first screen can
			// appear before the store is filled.
			thread.start();
		}
		
	  // The main screen is the first and lowest entry of backStack.
	  mainScreen = ScreenFactory.loadScreen("main.xml", new StageTemplateVariables(this));
	  pushScreen(mainScreen);
	}
	
	/** starts the popup animation for a specified picture component */
	private void startAnimation(Picture picture) {
		// Set before scheduling, so getPopupPicture returns the new picture by the time the task
		// first runs.
		popupPicture = picture;
		// The first call fails because no timer exists yet. A task that was cancelled or already
		// scheduled also makes schedule throw. Either way the catch builds a fresh task, on the one
		// timer built at the first call, so callers can cancel and restart freely.
		try { 
			animationTimer.schedule(animationTask, 0, 250);
		} catch (Exception err) {
			if (animationTimer == null) animationTimer = new Timer();
			animationTask = new PopupAnimation(this);
			animationTimer.schedule(animationTask, 0, 250);
		}
	}
	
	/**
	 * useSync is true only for askUpdate with "all". The popup is kept in updatePopup so doUpdate
	 * and sync can detach it.
	 */
	private void showUpdatePopup(boolean useSync) {
		// load popup
		updatePopup = ActionDispatcher.showPopup("ask_update_popup.xml", new UpdateTemplateVariables(this, useSync));
	}
	
  /*
	 *  *** Message handling method ***
	 */
	
	public final boolean handleMessage(Object action, Object[] params) {
	  // Each branch below handles one action string. Most handled actions return false; the rest
	  // fall through to the final return true, as unrecognized actions do.
	  System.out.println("message: " + action);
	  // Needs no handling here.
	  if ("loadingFinished".equals(action)) {
			return false;
		} else if ("poilist".equals(action)) {
			showPoiList();
			return false;
		} else if ("poi".equals(action)) {
			// params[1] names the caller, "map", "poilist" or "partnerlist", and params[0] is
			// either an Integer POI id or an Event bound to a PoiItem.
			String type = (String) params[1];
			// poi detail call from map view, centering required
			if (type.equals("map")) {
				// Mode 1 makes a later centerPartnerOnMap pop back to this map rather than push a
				// new one.
				listMode = 1;
				// An Integer is a raw POI id; otherwise the Event's binding is resolved through
				// showPoiDetail.
				if (params[0] instanceof Integer) {
					showPartner(((Integer)params[0]).intValue());  			
				} else {
					showPoiDetail(((Event)params[0]).getBinding());					
				}
				return false;
			}
			// poi detail call from another place in app
			else {
				// set list mode so that center mark can be shown correctly
				// without the map below the list, the map is pushed as from the partner list
				if (type.equals("poilist")) listMode = mapScreen == null ? 0 : 2;
				else if (type.equals("partnerlist")) listMode = 0;
				// get appropriate view depending on iconType property
				if (params[0] instanceof Integer) {
					// Only iconType 0 opens a view here. showPartner then routes it to the partner
					// detail; other icon types do nothing on this path.
					int id = ((Integer)params[0]);
					try {
						if (AppGlobals.database.getPoi(id).getIconType() == 0) {
							showPartner(((Integer)params[0]).intValue());
						}
					} catch (DataException e) {
						e.printStackTrace();
					}
					
				} else {
					// Same rule for a list row: the PoiItem bound to the Event is checked for
					// iconType 0.
					Event event = (Event) params[0];
					PoiItem item = (PoiItem) event.getBinding();
					if (item.poi.getIconType() == 0) {
						showPoiDetail(event.getBinding());
					}
				}
				return false;
			}
		} else if ("centerPartnerOnMap".equals(action)) {
			// params[0] is an Attribute whose binding is the PoiItem; its row id is passed to
			// centerPoiOnMap, which acts according to listMode.
			centerPoiOnMap(((PoiItem)(((Attribute)params[0]).getBinding())).poi.getRowId());
			return false;
		} else if ("partnerWebsite".equals(action)) {
			try {
				// params[0] is the POI id as text. The same URL is logged to Analytics under
				// "Site" and then opened by the platform. Any of the three exceptions is printed,
				// and the action falls through to return true.
				int id = Integer.parseInt((String) params[0]);
				String link = AppGlobals.database.getPoi(id).getUrl();
				Hashtable eventParams = new Hashtable();
				eventParams.put("Site", link);
				Analytics.trackEvent("outlink", eventParams);
				KuixMIDlet.a_4().platformRequest(link);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			} catch (DataException e) {
				e.printStackTrace();
			}
		} else if ("back".equals(action)) {
			// popScreen also frees the popped screen's fields.
			popScreen();
		} else if ("askUpdate".equals(action)) {
			// Any other first parameter, or a null params array, asks without the full sync
			// option.
			if (params != null && ((String)params[0]).equals("all"))
				showUpdatePopup(true);
			else
				showUpdatePopup(false);
		} else if ("exit".equals(action)) {
			// Ends the MIDlet through the platform call.
			KuixMIDlet.a_4().notifyDestroyed();
		} else if ("news".equals(action)) {
			showNews();
			return false;
		} else if ("newsItem".equals(action)) {
			// The news id is read as text from the row's newsId attribute.
			Event event = (Event) params[0];
			Attribute attr = (Attribute) event.getComponent("newsId");
			int id = Integer.parseInt(attr.getValue());
			showNewsItem(id);
			return false;
		} else if ("artists".equals(action)) {
			showArtists();
			return false;
		} else if ("artist".equals(action)) {
			Event e = (Event) params[0];
			// Kept so the detail screen's favorite toggle can also update this row's star.
			currentItem = e;
			Attribute attr = (Attribute) e.getComponent("artistId");
			int id = Integer.parseInt(attr.getValue());
			showArtistById(id);
			return false;
		} else if ("favorites".equals(action)) {
			showFavorites();
			return false;
		} else if ("stages".equals(action)) {
			Attribute a = new Attribute();
			a.setValue("LOADING");
			showStages();
			return false;
		} else if ("stage".equals(action)) {
			// Stays -1 when params[0] is none of the three types handled below, and is passed on
			// as -1.
			int stageId = -1;
			if (params[0] instanceof Event) {
				Event event = (Event) params[0];
				currentItem = event;
				Attribute attr = (Attribute) event.getComponent("stageId");
				stageId = Integer.parseInt(attr.getValue());
			// from main screen shortcut button
			} else if (params[0] instanceof Integer) {
				stageId = ((Integer)params[0]).intValue();
			// from schedule overlay
			} else if (params[0] instanceof String) {
				// The schedule overlay passes its popup in params[1]; it is detached with cleanup
				// before the stage screen is pushed.
				PopupBox popup = (PopupBox) params[1];
				popup.cleanupWhenRemoved = true;
				popup.detach();
				stageId = Integer.parseInt((String) params[0]);
			}
			showStageArtists(stageId);
			return false;
		} else if ("page".equals(action)) {		
			if (params[0] instanceof Event && !(params[0] instanceof Attribute)) { // an Attribute is an Event too
				Event e = (Event) params[0];
				Attribute attr = (Attribute) e.getComponent("pageId");
				int id = Integer.parseInt(attr.getValue());
				// Opening from a list Event always uses page 1. The Attribute form carries its
				// page number in params[1].
				showPageDetail(id, 1);
			} else if (params[0] instanceof Attribute) {
				// This form opens a chosen page of the document; params[1] holds the page number
				// as text, for example "2".
				int id = Integer.parseInt(((Attribute)params[0]).getValue());
				int pageNumber = Integer.parseInt((String)params[1]);
				showPageDetail(id, pageNumber);
			}
		} else if ("map".equals(action)) {
			showMap();
		} else if ("schedule".equals(action)) {
			showSchedule();
		} else if ("scheduleday".equals(action)) {
			// toString lets the day arrive as an Integer or as a String.
			int day = Integer.parseInt(params[0].toString());
			showScheduleDay(day);
		} else if ("info".equals(action)) {
			showInfo();
		} else if ("partnerList".equals(action)) {
			showPartnerList();
		} else if ("practicalList".equals(action)) {
			showPracticalList();
		} else if ("manual".equals(action)) {
			// Without a String argument the manual opens at page 1.
			if (params == null || params.length == 0 || !(params[0] instanceof String)) {
				showManual(1);
			} else {
				int pageId = Integer.parseInt((String) params[0]);
				showManual(pageId);
			}
		} else if ("credits".equals(action)) {
			showCredits();
		} else if ("toggleFavoriteFromList".equals(action)) {
			// The toggle is saved first, then the star image is set from the new state. The row's
			// Picture is the child of the Event's grandparent.
			Event event = (Event) params[0];
			Attribute attr = (Attribute) event.getComponent("artistId");
			int id = Integer.parseInt(attr.getValue());
			try {
				Artist artist = AppGlobals.database.getArtist(id);
				artist.setFavorite(!artist.isFavorite());
				AppGlobals.database.updateArtist(artist);
				Picture innerImage = (Picture) event.getParent().getParent().child;
				if (artist.isFavorite())
					innerImage.setImage("favorite_on.png");
				else
					innerImage.setImage("favorite_off.png");
			} catch (DataException e) {
				e.printStackTrace();
			}
			return false;
		} else if ("toggleFavoriteFromListTouch".equals(action)) {
			// On touch, params[0] is a component inside the row, and its grandparent is the row
			// Event that carries artistId.
			Event event = (Event) ((Component)(params[0])).parent.parent;
			Attribute attr = (Attribute) event.getComponent("artistId");
			int id = Integer.parseInt(attr.getValue());
			try {
				Artist artist = AppGlobals.database.getArtist(id);
				artist.setFavorite(!artist.isFavorite());
				AppGlobals.database.updateArtist(artist);
				PictureButtonItem innerImage = (PictureButtonItem) event.getParent().getParent().child;
				if (artist.isFavorite())
					innerImage.setImage("favorite_on.png");
				else
					innerImage.setImage("favorite_off.png");
			} catch (DataException e) {
				e.printStackTrace();
			}
			return false;
		} else if ("toggleFavoriteFromDetail".equals(action)) {
			try {
				// params[0] is the artist id as text. The favorite flag is flipped and saved
				// before any view is updated.
				int id = Integer.parseInt((String)params[0]);
				Artist artist = AppGlobals.database.getArtist(id);
				artist.setFavorite(!artist.isFavorite());
				AppGlobals.database.updateArtist(artist);
				// favoritesModel is non-null only while the favorites screen exists, so it is kept
				// in step with the change before the user goes back to it.
				if (favoritesModel != null) {
					if (artist.isFavorite()) {
						// Favorites are grouped under "artistList" plus the day, so day
						// 3 uses key "artistList3". When an artist is added, that whole group is
						// dropped and rebuilt from the active list, keeping the group in the
						// store's order.
						favoritesModel.remove("artistList" + artist.getDay()); // Remove existing template list before re-adding it
						Vector artists;
						try {
							artists = RecordConverter.sort(AppGlobals.database.loadFavoriteArtists(), new ArtistConverter(), true);
						} catch (DataException e) {
							artists = new Vector();
							e.printStackTrace();
						}
						// Only artists of the toggled artist's day are added back. Toggling an
						// artist of day 3 rebuilds "artistList3" and leaves the other day groups
						// as they were.
						for (int i=0; i < artists.size(); i++) {
							Artist loopArtist = (Artist)artists.elementAt(i);
							if(artist.getDay() == loopArtist.getDay()) {
								ArtistTemplateVariables artistDs = new ArtistTemplateVariables(loopArtist);
								favoritesModel.add("artistList" + loopArtist.getDay(), artistDs);
							}
						}
					} else {
						// Walks the day group from its first entry through getNext and removes the
						// entry whose row id equals the toggled id.
						ArtistTemplateVariables artistDs = (ArtistTemplateVariables)favoritesModel.get("artistList" + artist.getDay());
						do {
							if (id == artistDs.artist.getRowId()) {
								favoritesModel.removeItem("artistList" + artist.getDay(), artistDs);
								currentItem = null; // that row is gone with its list entry
							}
						} while ((artistDs = (ArtistTemplateVariables)artistDs.getNext()) != null);
					}
				}

				// update the favorite icon on the widget
				if (currentItem != null && currentItem.getParent().getParent().child instanceof PictureButtonItem) {
					PictureButtonItem innerImage = (PictureButtonItem) currentItem.getParent().getParent().child;
					if (artist.isFavorite())
						innerImage.setImage("favorite_on.png");
					else
						innerImage.setImage("favorite_off.png");
				}
				// update the favorite icon on the list
				if (currentItem != null && currentItem.getParent().getParent().child instanceof Picture) {
					Picture innerImage = (Picture) currentItem.getParent().getParent().child;
					if (artist.isFavorite())
						innerImage.setImage("favorite_on.png");
					else
						innerImage.setImage("favorite_off.png");
				}
				// swap favorite icon (favorite star)
				Picture icon = (Picture) artistDetailScreen.getComponent("favIcon");
				if (artist.isFavorite())
					icon.setImage("favorite_on.png");
				else
					icon.setImage("favorite_off.png");
			} catch (DataException e) {
				e.printStackTrace();
			}
			return false;
		} else if ("removeFavorite".equals(action)) {
			// Only Event parameters are handled; anything else is ignored and returns false.
			if (!(params[0] instanceof Event)) return false;
			Event event = (Event) params[0];
			Attribute attr = (Attribute) event.getComponent("artistId");
			int id = Integer.parseInt(attr.getValue());
			try {
				Artist artist = AppGlobals.database.getArtist(id);
				artist.setFavorite(false);
				AppGlobals.database.updateArtist(artist);
				// The Event's binding is the row's entry in its day group, so only that row
				// disappears from the list.
				favoritesModel.removeItem("artistList" + artist.getDay(), event.getBinding());
			} catch (DataException e) {
				e.printStackTrace();
			}
			return false;
		} else if ("stageLeft".equals(action)) {
			// Both directions replace the stage screen in place; see showPreviousStage.
			showPreviousStage();
			return false;
		} else if ("stageRight".equals(action)) {
			showNextStage();
			return false;
		} else if ("doUpdate".equals(action)) {
			// The animation first runs on the ask popup's picture, which is then detached. The
			// task is cancelled and startAnimation is called again for the loading popup's
			// picture; the cancelled task sends startAnimation into its catch path, which builds a
			// new task.
			startAnimation((Picture)updatePopup.getComponent("popupPicture"));
			updatePopup.cleanupWhenRemoved = true;
			updatePopup.detach();
			Component loadPopup = ScreenFactory.loadScreen("loadingPopup.xml", null);
			Label text = (Label) loadPopup.getComponent("popupText");
			text.setText("Updating...");
			animationTask.cancel();
			startAnimation((Picture)loadPopup.getComponent("popupPicture"));
			// Kept in syncPopup so getSyncPopup can return it. The worker thread is started only
			// after the popup exists.
			syncPopup = ActionDispatcher.createPopup("sync", -1, loadPopup, null, null, null, null, null);
			new Thread(new SyncWorker(this, false)).start();
			return false;
		} else if ("sync".equals(action)) {
			// Same sequence as doUpdate, except that SyncWorker is built with true.
			startAnimation((Picture)updatePopup.getComponent("popupPicture"));
			updatePopup.cleanupWhenRemoved = true;
			updatePopup.detach();
			Component loadPopup = ScreenFactory.loadScreen("loadingPopup.xml", null);
			Label text = (Label) loadPopup.getComponent("popupText");
			text.setText("Updating...");
			animationTask.cancel();
			startAnimation((Picture)loadPopup.getComponent("popupPicture"));
			syncPopup = ActionDispatcher.createPopup("sync", -1, loadPopup, null, null, null, null, null);
			new Thread(new SyncWorker(this, true)).start();
			return false;
		} else if ("browser".equals(action)) {
			try {
				// params[0] is passed straight to platformRequest as the URL.
				KuixMIDlet.a_4().platformRequest((String)params[0]);
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}
		} else {
		  // Logs the action and, when there are any parameters, the first one.
		  System.out.println("Not recognized: " + action + (params.length == 0 ? "" : (" - " + params[0])));
		}
	  return true;
	}
	
	/**
	 * Pushing before show keeps the stack top equal to the visible form.
	 */
	private void pushScreen(Form view) {
		backStack.push(view);
		view.show();
	}
	
	private void popScreen() {
		// Pops the current form, clears the fields of that screen so its memory can be reclaimed,
		// then shows the form now on top.
		Form view = (Form) backStack.pop();
		if (view == mapScreen) {
			// free memory on screens with large caches
			MapScreen mapView = (MapScreen)mapScreen.getComponent("map"); 
			// Tile caches, buffer and layers are dropped, and mapScreen is nulled so the next map
			// request loads a fresh screen.
			mapView.smallTileCache.clear();
			mapView.largeTileCache.clear();
			mapView.buffer = null;
			mapView.poiLayers = null;
			mapView.stageLayers = null;
			mapScreen = null;
			// no map below any screen now: "Show on map" opens it anew
			listMode = 0;
		} else if (view == scheduleScreen) {
			// The timeline widget is released before its screen reference is dropped.
			TimelineView widget = (TimelineView) scheduleScreen.getComponent("scheduleWidget");
			widget.release();
			scheduleScreen = null;
		} else if (view == favoritesScreen) {
			// currentItem is cleared along with the favorites screen, so a later detail toggle
			// does not touch rows of the closed list.
			currentItem = null;
			favoritesModel = null;
			favoritesScreen = null;
		} else if (view == newsListScreen) {
			newsModel = null;
			newsListScreen = null;
		}  else if (view == newsDetailScreen) {
			newsItemModel = null;
			newsDetailScreen = null;
		} else if (view == artistListScreen) {
			artistListModel = null;
			artistListScreen = null;
		} else if (view == artistDetailScreen) {
			artistDetailModel = null;
			artistDetailScreen = null;
		} else if (view == stageListScreen) {
			stageListModel = null;
			stageListScreen = null;
		} else if (view == stageArtistListScreen) {
			stageArtistModel = null;
			stageArtistListScreen = null;
		} else if (view == scheduleDaysScreen) {
			// nothing to do
			scheduleDaysScreen = null;
		} else if (view == poiListScreen) {
			poiModel = null;
			poiListScreen = null;
		} else if (view == partnerDetailScreen) {
			partnerModel = null;
			partnerDetailScreen = null;
		} else if (view == infoScreen) {
			practicalModel = null;
			infoScreen = null;
		} else if (view == partnerListScreen) {
			poiModel = null;
			partnerListScreen = null;
		} else if (view == drinksScreen) {
			// nothing to do
			drinksScreen = null;
		} else if (view == foodScreen) {
			// nothing to do
			foodScreen = null;
		} else if (view == pageDetailScreen) {
			// nothing to do
			pageDetailScreen = null;
		}  else if (view == practicalListScreen) {
			// nothing to do
			practicalListScreen = null;
		} else if (view == manualScreen) {
			// nothing to do
			manualScreen = null;
		} else if (view == creditsScreen) {
			// nothing to do
			creditsScreen = null;
		}
		((Form) backStack.peek()).show();
	}
	
	/**
	 * The screen is pushed before its model is filled; rows added to newsModel afterwards appear
	 * through the binding. This sort passes false as its last argument, while the other lists pass
	 * true.
	 */
	private void showNews() {
		newsModel = new EmptyPageVariables();
		newsListScreen = ScreenFactory.loadScreen("news_list.xml", newsModel);
		pushScreen(newsListScreen);
		Vector newsList;
		try {
			newsList = RecordConverter.sort(AppGlobals.database.loadNews(), new NewsConverter(), false);
		} catch (DataException e) {
			newsList = new Vector();
			e.printStackTrace();
		}
		for (int i=0; i < newsList.size(); i++) {
			NewsItem item = (NewsItem)newsList.elementAt(i);
			NewsTemplateBinding news = new NewsTemplateBinding(item);
			newsModel.add("newsList", news);
		}
	}
	
	/**
	 * If readNews throws, nothing is pushed and the current screen stays.
	 */
	private void showNewsItem(int itemId) {
		try {
			newsItemModel = new NewsTemplateBinding(AppGlobals.database.readNews(itemId));
			newsDetailScreen = ScreenFactory.loadScreen("news_detail.xml", newsItemModel);
			pushScreen(newsDetailScreen);
		} catch (DataException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Artists come from loadArtists, sorted with ArtistListConverter, and all go into the single
	 * "artistList" group.
	 */
	private void showArtists() {
		artistListModel = new DefaultBinding();
		artistListScreen = ScreenFactory.loadScreen("artist_list.xml", artistListModel);
		pushScreen(artistListScreen);
		Vector artists;
		try {
			artists = RecordConverter.sort(AppGlobals.database.loadArtists(), new ArtistListConverter(), true);
		} catch (DataException e) {
			artists = new Vector();
			e.printStackTrace();
		}
		for (int i=0; i < artists.size(); i++) {
			Artist artist = (Artist)artists.elementAt(i);
			ArtistDataSource artistDs = new ArtistDataSource(artist);
			artistListModel.add("artistList", artistDs);
		}
	}
	
	/**
	 * The Analytics event is sent before the push. When readArtist fails, neither the event nor
	 * the screen happens.
	 */
	private void showArtistById(int id) {
		try {
			Artist artist = AppGlobals.database.readArtist(id);
			artistDetailModel = new ArtistDataSource(artist);
			artistDetailScreen = ScreenFactory.loadScreen("artist_detail.xml", artistDetailModel);
			Hashtable params = new Hashtable();
			params.put("Artist", artist.name);
			Analytics.trackEvent("artist", params);
			pushScreen(artistDetailScreen);
		} catch (DataException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The model is fully built before the screen is loaded with it.
	 */
	private void showFavorites() {
		favoritesModel = createFavoritesModel();
		favoritesScreen = ScreenFactory.loadScreen("favorites_list.xml", favoritesModel);
		pushScreen(favoritesScreen);
	}
	
	/**
	 * Static because it touches only the database. Each favorite goes into the group "artistList"
	 * followed by its day, for example "artistList2" for day 2.
	 */
	private static DefaultBinding createFavoritesModel() {
		DefaultBinding newModel = new DefaultBinding();
		Vector artists;
		try {
			artists = RecordConverter.sort(AppGlobals.database.loadFavoriteArtists(), new ArtistConverter(), true);
		} catch (DataException e) {
			artists = new Vector();
			e.printStackTrace();
		}
		for (int i=0; i < artists.size(); i++) {
			Artist artist = (Artist)artists.elementAt(i);
			ArtistTemplateVariables artistDs = new ArtistTemplateVariables(artist);
			newModel.add("artistList" + artist.day, artistDs);
		}
		return newModel;
	}
	
	/**
	 * Unlike most lists here, the stage model is filled before its screen is loaded and pushed.
	 */
	private void showStages() {
		stageListModel = new EmptyItem();
		Vector stages;
		try {
			stages = RecordConverter.sort(AppGlobals.database.loadStages(), new StageConverter(), true);
		} catch (DataException e) {
			stages = new Vector();
			e.printStackTrace();
		}
		for (int i=0; i < stages.size(); i++) {
			ArtistItem stage = (ArtistItem)stages.elementAt(i);
			StageInfo lightStage = new StageInfo(stage);
			stageListModel.add("stageList", lightStage);
		}
		stageListScreen = ScreenFactory.loadScreen("stage_list.xml", stageListModel);
		pushScreen(stageListScreen);
	}
	
	/**
	 * The screen is pushed before its artists are added. The StageInfo model carries the stage
	 * that showPreviousStage and showNextStage read.
	 */
	private void showStageArtists(int stageId) {
	  try {
			stageArtistModel = new StageInfo(AppGlobals.database.readStage(stageId));
		} catch (DataException e) {
			e.printStackTrace();
		}
		stageArtistListScreen = ScreenFactory.loadScreen("stage_artist_list.xml", stageArtistModel);
		pushScreen(stageArtistListScreen);
		Vector artists;
		try {
			artists = RecordConverter.sort(AppGlobals.database.loadArtistsByStage(stageId), new ArtistConverter(), true);
		} catch (DataException e) {
			artists = new Vector();
			e.printStackTrace();
		}
		for (int i=0; i < artists.size(); i++) {
			Artist artist = (Artist)artists.elementAt(i);
			ArtistDataSource artistDs = new ArtistDataSource(artist);
			// Artists are grouped per day key, the same scheme the favorites use.
			stageArtistModel.add("artistList" + artist.day, artistDs);
		}
	}
	
	/**
	 * Steps to the stage whose priority is one lower and shows it in place of the current one.
	 */
	private void showPreviousStage() {
		try {
			ArtistItem currentStage = stageArtistModel.stage;
			// Indexes run from 1 to countStages and wrap around. With 5 stages, index 1 goes to
			// 5, and in showNextStage index 5 goes to 1.
			int newIndex = currentStage.priority - 1;
			if (newIndex <= 0)
				newIndex = AppGlobals.database.countStages();
			ArtistItem previousStage = AppGlobals.database.findStageByPriority(newIndex);
			// If no stage has that priority, the current screen stays.
			if (previousStage == null) return;
			// A raw pop keeps popScreen from showing the screen below or clearing fields. The new
			// stage screen takes the old one's place, so the stack depth stays the same.
			backStack.pop();
			showStageArtists(previousStage.id);
		} catch (DataException e) {
			e.printStackTrace();
		}
			
	}
	
	/**
	 * Mirror of showPreviousStage, one priority higher.
	 */
	private void showNextStage() {
		try {
			ArtistItem currentStage = stageArtistModel.stage;
			int newIndex = currentStage.priority + 1;
			if (newIndex > AppGlobals.database.countStages())
				newIndex = 1;
			ArtistItem nextStage = AppGlobals.database.findStageByPriority(newIndex);
			if (nextStage == null) return;
			backStack.pop();
			showStageArtists(nextStage.id);
		} catch (DataException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * An existing map form is pushed again as it is, keeping its caches.
	 */
	private void showMap() {
		if (mapScreen == null) loadMap();
		pushScreen(mapScreen);
	}
	
	// Load the map screen
	private void loadMap() {
		mapScreen = ScreenFactory.loadScreen("map.xml", null);
	}
	
	/**
	 * Lists the result of loadUniquePois sorted with EntryComparator; each record is wrapped in a
	 * PoiItem under "poiList".
	 */
	private void showPoiList() {
		poiModel = new DefaultBinding();
		poiListScreen = ScreenFactory.loadScreen("poi_list.xml", poiModel);
		pushScreen(poiListScreen);
		Vector pois;
		try {
			pois = RecordConverter.sort(AppGlobals.database.loadUniquePois(), new EntryComparator(), true);
		} catch (DataException e) {
			pois = new Vector();
			e.printStackTrace();
		}
		int length = pois.size();
		for (int i=0; i<length;i++) {
			Binding lightPoi = new PoiItem((PoiRecord)pois.elementAt(i));
			poiModel.add("poiList", lightPoi);
		}
	}

	/**
	 * Any binding other than a PoiItem is ignored. The id comes from the item's poiId attribute as
	 * text.
	 */
	private void showPoiDetail(Binding poiItem) {
		if (poiItem instanceof PoiItem) {
			int id = Integer.parseInt((String) ((PoiItem)poiItem).getAttribute("poiId"));
			showPartner(id);			
		}
	}
	
	/**
	 * The icon type picks the screen: 0 opens the partner detail, 1 the food screen, 2 the drinks
	 * screen. Any other value shows nothing.
	 */
	private void showPartner(int id) {
		try {
			PoiRecord poi = AppGlobals.database.readPoi(id);
			switch (poi.iconType) {
			case 0:
				showPartnerDetail(id);
				break;
			case 1:
				foodScreen = ScreenFactory.loadScreen("food.xml", null);
				pushScreen(foodScreen);
				break;
			case 2:
				drinksScreen = ScreenFactory.loadScreen("drinks.xml", null);
				pushScreen(drinksScreen);
				break;
			}
		} catch (DataException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * A POI with a non-zero groupId shows its group's record instead, so every member of a group
	 * opens the same detail.
	 */
	private void showPartnerDetail(int id) {
		try {    
			PoiRecord poi = AppGlobals.database.readPoi(id);
			if (poi.groupId != 0) 
				poi = AppGlobals.database.findPoi(poi.groupId);
			partnerModel = new PoiItem(poi);
			partnerDetailScreen = ScreenFactory.loadScreen("partner_detail.xml", partnerModel);
			Hashtable params = new Hashtable();
			params.put("Partner", poi.name);
			Analytics.trackEvent("partner", params);
			pushScreen(partnerDetailScreen);
		} catch (DataException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Acts on listMode as set by the last poi action or showPartnerList.
	 */
	private void centerPoiOnMap(int id) {
		MapScreen mapScreenComponent;
		
		// The map is loaded if needed and pushed. Centering is handed to a MapCenterListener
		// rather than done directly on the component.
		if (this.listMode == 0) { // came from partner list
			if (mapScreen == null) loadMap();
			pushScreen(mapScreen);
			mapScreenComponent = (MapScreen)mapScreen.getComponent("map");
			mapScreenComponent.mapListener = new MapCenterListener(this, mapScreenComponent, id);			
		} else if (this.listMode == 1) { // came from map screen
			// The detail sits directly above the map, so one pop exposes it; popScreen also frees
			// the partner detail fields.
			popScreen();
			mapScreenComponent = (MapScreen)mapScreen.getComponent("map");
			mapScreenComponent.centerOn(id);			
		} else if (this.listMode == 2) { // came from poi list
			// Two pops remove the detail and then the POI list, leaving the map on top.
			popScreen();
			popScreen();
			mapScreenComponent = (MapScreen)mapScreen.getComponent("map");
			mapScreenComponent.centerOn(id);			
		}
	}
	
	/**
	 * The day chooser needs no model; its actions come back as scheduleday messages.
	 */
	private void showSchedule() {
		scheduleDaysScreen = ScreenFactory.loadScreen("schedule_days.xml", null);
		pushScreen(scheduleDaysScreen);
	}
	
	/**
	 * The form is pushed first, and the TimelineView is then added under the id that popScreen
	 * uses to find and release it.
	 */
	private void showScheduleDay(int day) {
		scheduleScreen = ScreenFactory.loadScreen("schedule.xml", null);
		pushScreen(scheduleScreen);

		TimelineView widget = new TimelineView(day);
		widget.setId("scheduleWidget");
		widget.listener = this;
		scheduleScreen.addChild(widget);
		// The form took its focus when shown, before the widget was there; keys go to the focused one.
		widget.requestFocus();
		// Layout runs again because the widget was added after the form was shown.
		scheduleScreen.layout();
		scheduleScreen.setAnimated(true);
	}
	
	/**
	 * Public entry to the artist detail for callers outside this class.
	 */
	public final void showArtistDetail(int id) {
		showArtistById(id);
	}
	
	/**
	 * Static screen without a model.
	 */
	private void showInfo() {
		infoScreen = ScreenFactory.loadScreen("info.xml", null);
		pushScreen(infoScreen);
	}
	
	/**
	 * If readPage fails, nothing is pushed. pageNumber goes into the template variables, for
	 * example 2 when the Attribute form passes "2".
	 */
	private void showPageDetail(int id, int pageNumber) {
		try {    
			Page page = AppGlobals.database.readPage(id);
			pageDetailScreen = ScreenFactory.loadScreen("page_detail.xml", new PageTemplateVariables(page, pageNumber));
			pushScreen(pageDetailScreen);
		} catch (DataException e) {
			e.printStackTrace();
		}		
	}
	 
	/**
	 * Resets listMode to 0: no map lies below this list, so "show on map" from it pushes one. Only
	 * POIs returned by loadActivePois(0) are listed.
	 */
	private void showPartnerList() {
		listMode = 0;
		poiModel = new DefaultBinding();
		partnerListScreen = ScreenFactory.loadScreen("partner_list.xml", poiModel);
		pushScreen(partnerListScreen);
		Vector pois;
		try {
			pois = RecordConverter.sort(AppGlobals.database.loadActivePois(0), new EntryComparator(), true);
		} catch (DataException e) {
			pois = new Vector();
			e.printStackTrace();
		}
		int length = pois.size();
		for (int i=0; i<length;i++) {
			Binding lightPoi = new PoiItem((PoiRecord)pois.elementAt(i));
			poiModel.add("poiList", lightPoi);
		}
	}
	/**
	 * Pages are listed in store order without sorting, each wrapped with page number 0.
	 */
	private void showPracticalList() {
		practicalModel = new DefaultBinding();
		practicalListScreen = ScreenFactory.loadScreen("practical_list.xml", practicalModel);
		pushScreen(practicalListScreen);
		Vector pages;
		try {
			pages = AppGlobals.database.loadPages();
		} catch (DataException e) {
			pages = new Vector();
			e.printStackTrace();
		}
		int length = pages.size();
		for (int i=0; i<length;i++) {
			// For practical page list
			PageTemplateVariables lightPage = new PageTemplateVariables((Page)pages.elementAt(i), 0);
			practicalModel.add("pageList", lightPage);
		}
	}
	
	/**
	 * The page number goes into ManualTemplateVariables along with this controller.
	 */
	private void showManual(int page) {
		manualScreen = ScreenFactory.loadScreen("manual.xml", new ManualTemplateVariables(this, page));
		pushScreen(manualScreen);
	}
	
	/**
	 * Static screen without a model.
	 */
	private void showCredits() {
		creditsScreen = ScreenFactory.loadScreen("credits.xml", null);
		pushScreen(creditsScreen);
	}

	/** returns the popup animation timer task */
	TimerTask getAnimationTask() {
		// May be null until startAnimation has first run.
		return this.animationTask;
	}

	/**
	 * Null until doUpdate or sync has created the loading popup.
	 */
	PopupBox getSyncPopup() {
		return this.syncPopup;
	}
	
	/**
	 * Percent-encodes only the listed characters and copies all others unchanged, including '%'
	 * and non-ASCII text. "a b&c" becomes "a%20b%26c". A null input returns null.
	 */
	static String urlEncode(String value) {
    if (value == null) {
      return null;
    }
   
    final StringBuffer result = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
       switch (value.charAt(i)) {
        case '$':
          result.append("%24");
          break;
        case '&':
          result.append("%26");
          break;
        case '/':
          result.append("%2F");
          break;
        case ':':
          result.append("%3A");
          break;
        case ';':
          result.append("%3B");
          break;
        case '=':
          result.append("%3D");
          break;
        case '?':
          result.append("%3F");
          break;
        case '@':
          result.append("%40");
          break;
        case ' ':
          result.append("%20");
          break;
        case '!':
          result.append("%21");
          break;
        case '#':
          result.append("%23");
          break;
        case '\'':
          result.append("%27");
          break;
        case '(':
          result.append("%28");
          break;
        case ')':
          result.append("%29");
          break;
        case '+':
          result.append("%2B");
          break;
        case ',':
          result.append("%2C");
          break;
        case '[':
          result.append("%5B");
          break;
        case ']':
          result.append("%5D");
          break;
        default:
          result.append(value.charAt(i));
          break;
      }
    }
    return result.toString();
  }

	/**
	 * The picture set by the last startAnimation call.
	 */
	Picture getPopupPicture() {
		return this.popupPicture;
	}

	/** starts the popup animation for the given picture */
	void startPopupAnimation(Picture popupPicture) {
		this.startAnimation(popupPicture);
	}

}
