/*
 * Shows a search field whose drop-down suggestions come from a built-in per-language list for
 * queries under four characters and from a remote suggestion service for longer ones. On submit,
 * the text goes to a product summary when it is recognised as a barcode, or to a web search result
 * screen otherwise. onCreate wires the field so that suggestion picks and the keyboard's search or
 * Enter key all end in triggerSearch. Android's Filter runs performFiltering on a worker thread
 * and publishResults on the main thread, and publishResults replaces the adapter's list. Dagger
 * fills the injected fields at the start of onCreate, before any of this runs.
 */
package com.brivitro.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.brivitro.android.R;
import com.brivitro.android.misc.AppSettings;
import com.brivitro.android.scan.BarcodeUtil;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;

import dagger.android.AndroidInjection;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import timber.log.Timber;

public class SearchActivity extends SimpleActivity {
	/**
	 * Assigned in onCreate, which Android runs before onResume and before any touch or key event
	 * can reach the field.
	 */
	private AutoCompleteTextView textField;

	/**
	 * Used for English and for any language without its own list; getMostSearched picks one of the
	 * three arrays by language code, and matching entries are offered in array order.
	 */
	private static final String MOST_SEARCHED_STRINGS_EN[] = new String[] {"Coke", "coca cola", "pepsi", "milk", "xbox", "Book", "Bread", "durex", "Beans", "Ps3", "Samsung Wave", "ipad", "Cola", "Xbox 360", "DIET COKE", "pringles", "Qr", "nutella", "tv", "iPhone", "baked beans", "ipod", "condom", "Tesco", "Black ops", "chocolate", "apple", "Red Bull", "wine", "iPad 2", "porn", "Call of duty", "walkers crisps", "water", "beer", "Nutella 750g", "bic", "coffee", "Fifa 11", "Samsung", "iPhone 4", "PlayStation 3", "Nokia n8", "Lucozade", "heinz baked beans", "dvd", "condoms", "call of duty black ops", "cheese", "Crisps", "vodka", "Ipod touch", "mars bar", "food", "sugar", "Sangria", "SEX", "heinz beans", "carling", "snickers", "Price", "mars", "eggs", "Fanta", "fosters", "nestle", "nokia", "banana", "Kleenex", "mayfair", "stella", "Walkers", "haribo", "Car", "Samsung galaxy s", "Xbox 360 games", "lynx", "Twix", "the sun", "medal of honour", "The a-team", "laptop", "Stella Artois", "kit kat", "Jack daniels", "Sony", "halo reach", "Pepsi max", "World war storm8", "irn bru", "kinect", "Les bons enfant", "heinz", "wii", "Dr pepper", "vans", "weetabix", "kindle"};

    /**
     * Spelling variants of one product are separate entries, so a prefix such as "nut" offers
     * "nutella", "nutela" and "nuttela" together.
     */
    private static final String MOST_SEARCHED_STRINGS_FR[] = new String[] {
        	"coca cola",
        	"Coca",
        	"nutella",
        	"lait",
        	"Ps3",
        	"Kinder",
        	"samsung wave",
        	"marlboro",
        	"nutela",
        	"evian",
        	"Chocolat",
        	"Durex",
        	"Cocacola",
        	"pain",
        	"coca-cola",
        	"Cafe",
        	"beurre",
        	"sucre",
        	"Xbox",
        	"Oasis",
        	"Cristaline",
        	"Eau",
        	"chips",
        	"playstation 3",
        	"danone",
        	"Wii",
        	"Samsung",
        	"fanta",
        	"Kinder Bueno",
        	"camel",
        	"100 s jps",
        	"Mars",
        	"iphone",
        	"Livre",
        	"pates",
        	"Banane",
        	"Volvic",
        	"test",
        	"cigarette",
        	"jambon",
        	"nivea",
        	"lu",
        	"ricard",
        	"Jps 100 s",
        	"NEWS",
        	"pampers",
        	"bn",
        	"red bull",
        	"sel",
        	"danette",
        	"Malboro",
        	"Milka",
        	"pepito",
        	"Preservatif",
        	"Vittel",
        	"Orangina",
        	"Riz",
        	"cola",
        	"ipod",
        	"Pate",
        	"pepsi",
        	"ice tea",
        	"Haribo",
        	"good",
        	"Granola",
        	"fromage",
        	"Snickers",
        	"CD",
        	"Sony",
        	"Winston",
        	"Prince",
        	"twix",
        	"Playstation",
        	"chocapic",
        	"hansaplast MICRO COUPURE",
        	"Perrier",
        	"Vin",
        	"ordinateur",
        	"coca cola light",
        	"hansaplast",
        	"Biere",
        	"Contrex",
        	"Heineken",
        	"peter",
        	"hansaplast bandage",
        	"nesquik",
        	"T\u00e9l\u00e9vision",
        	"pomme",
        	"Frite",
        	"Ketchup",
        	"sexe",
        	"Tabac",
        	"nuttela",
        	"badoit",
        	"Lucky strike",
        	"ariel",
        	"panzani",
        	"HTC",
        	"Xbox 360",
        };
    /**
     * Chosen when the language code is "de"; like the other lists, its entries are lowercased with
     * German rules before prefix matching.
     */
    private static final String MOST_SEARCHED_STRINGS_DE[] = new String[] {"nutella", "cola", "coca cola", "milch", "butter", "milka", "Bier", "5449000017888", "Kondome", "red Bull", "Chips", "balisto", "haribo", "samsung galaxy s2", "kondom", "wasser", "brot", "PS3", "eier", "Almased", "schokolade", "fanta", "iphone", "samsung", "apfel", "Wein", "kaffee", "jack daniels", "Mars", "wii", "Pizza", "ipad", "volvic", "milchschnitte", "zucker", "Snickers", "banane", "Pampers", "bananen", "nudeln", "rama", "playstation 3", "marlboro", "l\ufffdtta", "k\u00e4se", "pringles", "pepsi", "Joghurt", "Billy Boy", "iPhone 4s", "playboy", "handy", "iPad 2", "cola light", "maggi", "pall mall", "qr code", "durex", "krombacher", "FIFA 12", "honig", "sprite", "vittel", "ovomaltine", "Captain morgan", "salami", "hohes C", "Xbox", "actimel", "Pringels", "ei", "Activia", "veltins", "fernseher", "vodka", "nivea", "apfelsaft", "pommes", "Br\u00f6tchen", "Monster", "Becks", "Tomaten", "haferflocken", "samsung galaxy ace", "Stevia", "M\u00fcsli", "Sekt", "jim beam", "Asti", "tassimo", "samsung galaxy", "Reis", "zigaretten", "senf", "nintendo 3ds", "duplo", "lenor", "mineralwasser", "cola zero", "htc", "Auto", "galaxy s2", "apfelschorle", "Coca", "oreo", "Bitburger", "ipod", "coca cola zero", "eis", "Tabak", "twix", "club mate", "xbox 360", "eistee", "dolce gusto", "mehl", "Kinderschokolade", "persil", "senseo", "toaster", "gerolsteiner", "Kartoffeln", "Ketchup", "gouda", "hanuta", "Samsung Galaxy s plus", "rockstar", "adidas", "mw3", "IPHONE 4", "playstation", "ritter sport", "gurke", "Lucky Strike", "froop", "Wodka", "salzstangen", "CHIpsfrisch", "samsung galaxy s 2", "Samsung galaxy Note", "Fisch", "Samsung Galaxy y", "milka schokolade", "vita Cola", "\u00c4pfel", "becel", "Orangensaft", "Balea", "buch", "paprika", "quark", "psp", "Margarine", "toffifee", "Tempo", "HTC wildfire s", "warsteiner", "milchreis", "ariel", "Ananas", "schinken", "redbull", "Samsung Galaxy w", "lego", "yokebe", "zwieback", "hackfleisch", "battlefield 3", "deo", "Erdn\ufffdsse", "merci", "philadelphia", "Sony", "laptop", "radeberger", "Monster energy", "tee", "Saft", "ice watch", "bebe", "L&M", "lachs", "bravo", "alnatura", "Nintendo", "coca cola light", "wurst", "hipp", "bacardi", "galaxy note", "havana club", "corny", "labello", "desperados", "spaghetti", "htc desire hd", "marmelade", "hasser\u00f6der", "tv", "rotwein", "knorr", "applanet", "essence", "m\u00fcllermilch", "american spirit", "toilettenpapier", "chio Chips", "Computer", "Schuhe", "cornflakes", "kinderriegel", "mixery", "Beyblade", "subway", "kellogs", "ravioli", "sahne", "galaxy s plus", "schnitzel", "salz", "funny frisch", "malibu", "Jever", "laetta", "HTC Sensation", "martini", "condom", "Oettinger", "barilla", "nestle", "ipad", "soundbar", "voltaren", "Benzin", "Samsung Galaxy s", "gta", "magerquark", "Fleisch", "kakao", "aperol", "havanna club", "camel", "Salat", "eucerin", "jacke", "Samsung S2", "pokemon", "Miracoli", "landliebe", "tofu", "Galaxy ace", "curryking", "Granini", "Call of duty", "ikea", "fruchtzwerge", "smirnoff", "apple", "nespresso", "M\u00fcller Milch", "whisky", "axe", "Hamburger", "west", "ob", "ipod touch", "pick up", "ballisto", "lg", "kaba", "mario", "Mon cheri", "Kartoffel", "thunfisch", "alverde", "aspirin", "Monster high", "Nintendo Wii", "essen", "Gummib\ufffdrchen", "knoppers", "dvd", "saskia", "bounty", "Kaufland", "ramazotti", "nokia", "HTC desire s", "Almdudler", "popcorn", "mascara", "syoss", "Kinder Riegel", "iglo", "Chio", "buttermilch", "i pod", "Absolut", "clementinen", "Hugo Boss", "kaugummi", "Orangen", "Zeitung", "mezzo mix", "14", "rotk\ufffdppchen sekt", "tic tac", "kiwi", "diesel", "samsung note", "tuc", "Freixenet", "quellbrunn", "TV Spielfilm", "melitta", "pils", "toasty", "LEGO STAR WARS", "monte", "davidoff", "modern warfare 3"};

	/**
	 * Package-private so SearchActivity_MembersInjector, in the same package, can assign it
	 * directly.
	 */
	AppSettings appSettings;
	/**
	 * Declared here, this field hides any inherited field named tracker, so onResume reports
	 * through the instance the injector takes from its separate search tracker provider.
	 */
	Tracker tracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Injection comes before super.onCreate so the injected fields, including the inherited
		// activityLauncher, are set before anything in the lifecycle reads them.
		AndroidInjection.inject(this);
		super.onCreate(savedInstanceState);

		// Asks for the soft keyboard to be shown whenever this window gets focus, so typing can
		// start at once.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		ViewGroup rootView = (ViewGroup) findViewById(R.id.content);
		// The layout is inflated into the existing R.id.content container rather than set with
		// setContentView; the findViewById call below finds the search field only after this.
		getLayoutInflater().inflate(R.layout.activity_search, rootView, true);

		textField = (AutoCompleteTextView) findViewById(R.id.searchstring);
		// A threshold of 1 starts filtering after the first typed character, so input of one to
		// three characters is matched against the local list.
		textField.setThreshold(1);
		// The adapter supplies its own Filter, so typing drives the local-or-remote lookup in
		// performFiltering instead of ArrayAdapter's built-in filtering.
		AutoCompleteAdapter adapter = new AutoCompleteAdapter(this);

		// Taps on the clear icon are handled here and do not reach the field's own touch handling.
		textField.setOnTouchListener(this::interceptTextFieldTouch);

		// By the time this listener runs, the picked suggestion's text is already in the field, so
		// triggerSearch reads the chosen value.
		textField.setOnItemClickListener((adapterView, view, i, l) -> triggerSearch());

		TextView.OnEditorActionListener onEditorActionListener = new DoneOnEditorActionListener();
		textField.setOnEditorActionListener(onEditorActionListener);

		textField.setAdapter(adapter);

		ActionBar actionBar = getSupportActionBar();
		// getSupportActionBar returns null when the theme has no action bar, so the title is set
		// only when one exists.
		if (actionBar != null) {
			actionBar.setTitle(R.string.action_search);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Requesting focus on each resume lets the keyboard attach to the field again after
		// returning from another screen.
		textField.requestFocus();

		// Logged on every resume, so returning to this screen counts as another view.
		tracker.screenView("barcoosearchpage");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Results are not handled here.
    	throw new UnsupportedOperationException("Not implemented yet");
	}

	/** Takes a touch event on the search field and defuses it, if it was an action on the delete
	 *  drawable. Instead of passing those to the text field it clears it.
	 *
	 *  @return true if the touch was a dismiss on the clear text field icon, false otherwise.
     */
	private boolean interceptTextFieldTouch(View v, MotionEvent event) {
		// The tap counts as a clear only on ACTION_DOWN, and only when its raw X falls between the
		// field's right edge minus the right drawable's width and the padding, and the right edge
		// plus the padding. Example: right edge 1000, icon 48 wide and padding 16 give the band
		// 936 to 1016.
		if (event.getAction() == MotionEvent.ACTION_DOWN &&
				event.getRawX() >= textField.getRight() - textField.getCompoundDrawables()[2].getBounds().width() - textField.getPaddingRight() &&
				event.getRawX() <= textField.getRight() + textField.getPaddingRight()) {

			textField.setText(null);

			// Returning true keeps this ACTION_DOWN from reaching the field's own touch handling.
			return true;
		}
		return false;
	}

	private void triggerSearch() {
		// Looks the view up again by id instead of using textField; both refer to the same
		// searchstring view.
		AutoCompleteTextView newSearch = (AutoCompleteTextView) findViewById(R.id.searchstring);
		String query = newSearch.getText().toString();

		// An empty field returns silently, without the dialog that is shown below for
		// whitespace-only input.
		if (TextUtils.isEmpty(query)) {
			return;
		}

		// The pattern is an escaped newline, which matches a newline character, so every line
		// break is removed: milk followed by a line break becomes milk.
		query = query.replaceAll("\\\n", "");

		// Text made only of whitespace, such as three spaces, passes the isEmpty check but is
		// rejected here with a prompt.
		if (query.trim().length() == 0) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setMessage(getString(R.string.search_msg_please_enter_search_term)).setPositiveButton("Ok", null);
            alertBuilder.show();
            return;
        }

        // A non-zero result sends the text down the barcode branch; zero sends it to the text
        // search.
        int barcodeType = BarcodeUtil.checkBarcodeType(query);

        if (barcodeType != 0){ //barcode
        	// The code type and the country are fixed values, whatever the device locale. Unlike
        	// the search branch, this branch does not finish the activity.
        	activityLauncher.productSummaryActivity(query, "EAN", "DE").start();
        } else { //search
            // A null launch means no search screen was built for this query, so a dialog is shown
            // and this screen stays open.
            ActivityLauncher.Launch activity = activityLauncher.barcooWebViewActivityForSearchResult(query);
            if (activity == null) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setMessage("Suche nach diesem Begriff leider nicht möglich. Bitte melde den Fehler auf www.shopscan.example, dann können die shopscan-Techniker ihn beheben.")
                        .setPositiveButton("Ok", (dialog, which) -> {});
                alertBuilder.show();
                return;
            }
            activity.start();
            // Finishing after the search screen has started removes this screen from the back
            // stack.
            finish();
        }
	}

	/**
	 * Picks the list from the language part of the resource locale. For example, de_DE splits to
	 * de and gives the German list, and fr_CA gives French. Any other language, such as es, or any
	 * exception while reading the locale, falls back to English.
	 */
	private String[] getMostSearched(){
		try{
			String locale = getResources().getConfiguration().locale.toString().split("_")[0];

			if (locale.equals("de")) return MOST_SEARCHED_STRINGS_DE;
			else if (locale.equals("en")) return MOST_SEARCHED_STRINGS_EN;
			else if (locale.equals("fr")) return MOST_SEARCHED_STRINGS_FR;
			else return MOST_SEARCHED_STRINGS_EN;
		} catch (Exception e) {
			Timber.e(e, "Cant parse locale");
			return MOST_SEARCHED_STRINGS_EN;
		}
	}

	private class DoneOnEditorActionListener implements TextView.OnEditorActionListener {
		@Override
		public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
			// event is null for pure IME actions, so it is checked before its key code is read.
			if (actionId == EditorInfo.IME_ACTION_SEARCH ||
					(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

				// The keyboard is hidden before triggerSearch runs, so it is already closed when
				// the next screen opens.
				InputMethodManager imm = (InputMethodManager)
						exampleView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(exampleView.getWindowToken(), 0);

				triggerSearch();

				return true; // consume.
			}
			return false; // pass on to other listeners.
		}
	}

	/**
	 * Keeps the suggestions in its own mData list instead of ArrayAdapter's storage, which is why
	 * getCount and getItem are overridden; publishResults replaces the list rather than editing it
	 * in place.
	 */
	private class AutoCompleteAdapter extends ArrayAdapter<String> {
		List<String> mData = new ArrayList<>();
		/**
		 * Shared across filter runs: performFiltering stores each new connection here, and its
		 * finally block disconnects whatever this field holds at that moment.
		 */
		URLConnection conn;

		AutoCompleteAdapter(Context context) {
			// No initial items are passed; the layout id is the row view used for each suggestion.
			super(context, R.layout.text_view_search_suggestion_line);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public String getItem(int i) {
			return mData.get(i);
		}

		@Override
		public Filter getFilter() {
			// A new Filter is created on every call; mData and conn are the only state the
			// instances share.
			Filter filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence query) {
					FilterResults result = new FilterResults();
					ArrayList<String> done = new ArrayList<>();

					// A null query yields empty results
					if (query != null) {
						// Short queries use the local list, longer ones ask the server.
						if(query.length() < 4) {
							// For the query "co" with an English locale, "Coke" and "coca cola"
							// both match because both sides are lowercased first. getMostSearched
							// is called again on each step and returns the same array while the
							// locale is unchanged.
							for (int i = 0; i < getMostSearched().length; i++) {
								// Entries are lowercased with German rules and the query with the
								// default locale, then compared by prefix only, so "ola" does not
								// match "cola".
								if (getMostSearched()[i].toLowerCase(java.util.Locale.GERMAN).startsWith(query.toString().toLowerCase())) {
									done.add(getMostSearched()[i]);
								}
							}
						} else{
							try {
								// The query is URL-encoded as UTF-8 and appended to the configured
								// base address, so "red bull" is sent as red+bull.
								java.net.URL url = new java.net.URL(getString(R.string.search_suggestions_uri) + URLEncoder.encode(query.toString(), "UTF-8"));
								conn = url.openConnection();
								// With no charset given, InputStreamReader decodes the response
								// with the platform default charset.
								java.io.BufferedReader rd = new java.io.BufferedReader(new InputStreamReader(conn.getInputStream()));
								String json = "";
								try {
									String line;
									// readLine drops line breaks, so a multi-line body is joined
									// into one string before parsing.
									while((line = rd.readLine()) != null) {
										json += line;
									}

									// Get the json response as an object and return the "suggestions" which is coming within the "spellcheck" object.
									org.json.JSONObject parsed = new org.json.JSONObject(json);
									// Expects spellcheck.suggestions to be an array whose element
									// at index 1 holds a suggestion array. Any other shape throws
									// JSONException, which is not an IOException, so the outer
									// catch logs it.
									JSONArray array = ((org.json.JSONObject) parsed.get("spellcheck")).getJSONArray("suggestions").getJSONObject(1).getJSONArray("suggestion");

									for (int i = 0; i < array.length(); i++) {
										done.add(array.getString(i));
									}
								} catch (IOException e) {
									Timber.d(e, "Error parsing search-suggestions response");
								} finally {
									// Closing in finally releases the reader even when reading or
									// parsing fails.
									rd.close();
								}
							} catch (Exception excp) {
								// After a failure, done may be empty or partly filled, and
								// whatever it holds is still published.
								Timber.e(excp, "Error fetching search-suggestions from server");
							} finally {
								// Only HTTP connections have disconnect; other URLConnection types
								// are left as they are.
								if (conn instanceof java.net.HttpURLConnection) {
									((java.net.HttpURLConnection) conn).disconnect();
								}
							}
						}

						// Assign the data to the FilterResults
						result.values = done;
						result.count = done.size();
					}
					// For a null query, values stays null and count stays 0, which publishResults
					// treats as no results.
					return result;
				}

				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// Zero results or a non-list value leave mData unchanged and only mark the
					// data set invalid.
					if (results != null && results.count > 0 && results.values instanceof java.util.List) {
						List<String> newData = new ArrayList<>(mData.size());
						for (Object result : (List) results.values) {
							if (!(result instanceof String)) {
								// Every element must be a String; any other element throws before
								// mData is touched.
								throw new RuntimeException("Unexpected type");
							}
							//noinspection unchecked
							newData.add((String) result);
						}
						// mData is replaced in one step on the main thread, so getCount and
						// getItem see either the old list or the complete new one.
						mData = newData;
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				}
			};
					return filter;
		}
	}
}
