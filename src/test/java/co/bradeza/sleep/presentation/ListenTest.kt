/*
 * Tests the main screen's bottom tabs and the listen tab's content. seedListens() loads Firestore
 * from JSON and puts previews, images, an author avatar and one audio file into storage. The
 * listen tab then shows a chip for each type and a grid of that type's listens in its item order,
 * and it stores the types in Room. MainActivity is built lazily so that seeding can happen first.
 * Clicking a chip switches the grid and the description, and clicking a listen starts
 * PlayerActivity with the type's id.
 */
package co.bradeza.sleep.presentation

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.bradeza.sleep.R
import co.bradeza.sleep.data.db.SleepDatabase
import co.bradeza.sleep.nextStartedActivity
import co.bradeza.sleep.presentation.activities.MainActivity
import co.bradeza.sleep.presentation.activities.PlayerActivity
import co.bradeza.sleep.presentation.fragments.ListenFragment
import co.bradeza.sleep.presentation.fragments.ProfileFragment
import co.bradeza.sleep.presentation.fragments.TrackFragment
import co.bradeza.sleep.resetStandIns
import co.bradeza.sleep.storageWith
import co.bradeza.sleep.until
import co.bradeza.sleep.whileLooping
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.JsonParser
import org.apmem.tools.layouts.FlowLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Firestore and Storage seeded with two listen types, an author and three listens. */
fun seedListens() {
    // In a Kotlin raw string, ${'$'} is how a literal dollar sign is written, so l1's author field
    // becomes a "$ref" to listen_authors/ann. l2 and l3 have no author.
    FirebaseFirestore.getInstance().load(JsonParser.parseString("""
        {
          "listen_types": {
            "stories": {"title": "Stories", "description": "Night stories", "order": 1, "items": ["l2", "l1"]},
            "nature": {"title": "Nature", "description": "Rain", "order": 2, "items": ["l3"]}
          },
          "listen_authors": {"ann": {"name": "Ann", "avatar": "ann.png", "bio": "Tells stories"}},
          "listen": {
            "l1": {"title": "One", "audio": "l1.wav", "duration": "10 min", "image": "l1.png", "preview": "l1.png",
                   "author": {"${'$'}ref": "listen_authors/ann"}},
            "l2": {"title": "Two", "audio": "l2.wav", "duration": "5 min", "image": "none.png", "preview": "l2.png"},
            "l3": {"title": "Rain", "audio": "l3.wav", "duration": "60 min", "image": "l3.png", "preview": "l3.png"}
          }
        }
    """).asJsonObject)
    // The !! fails at once with a NullPointerException if the resource is missing from the test
    // classpath.
    val png = ListenTest::class.java.getResourceAsStream("/sample.png")!!.readBytes()
    // Every listen has a preview, images exist only for l1 and l3, and only l1 has audio.
    storageWith("listen/previews/l1.png" to png, "listen/previews/l2.png" to png, "listen/previews/l3.png" to png,
        "listen/images/l1.png" to png, "listen/images/l3.png" to png, "listen/authors/ann.png" to png,
        "listen/audio/l1.wav" to ListenTest::class.java.getResourceAsStream("/sample.wav")!!.readBytes())
}

@RunWith(RobolectricTestRunner::class)
class ListenTest {

    @After
    fun reset() = resetStandIns()

    /**
     * Lazy, so the activity is created on first use, after a test has seeded its data.
     */
    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    /**
     * The fragment currently placed in the container.
     */
    private fun shown() = main.supportFragmentManager.findFragmentById(R.id.container)

    @Test
    fun bottomNavigationSwitchesTabsListenFirst() {
        main.until { shown() is ListenFragment }
        // with no listen types stored or served, loading ends
        main.until { findViewById<View>(R.id.progressBar).visibility == View.GONE }
        val navigation = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        navigation.selectedItemId = R.id.action_track
        main.until { shown() is TrackFragment }
        navigation.selectedItemId = R.id.action_you
        main.until { shown() is ProfileFragment }
        navigation.selectedItemId = R.id.action_listen
        main.until { shown() is ListenFragment }
    }

    @Test
    fun typesAndTheirListensShowFromFirestoreThroughRoom() {
        seedListens()
        main.until { shown() is ListenFragment }
        // Waits until there are two chips, one per seeded type, and keeps the layout for later
        // clicks.
        val chips = main.until { findViewById<FlowLayout>(R.id.llTypesContainer)?.childCount == 2 }
            .findViewById<FlowLayout>(R.id.llTypesContainer)
        val grid = main.findViewById<RecyclerView>(R.id.rvListenData)
        fun titles() = (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.tvName).text.toString() }

        // The first chip starts out selected, and the stories type is the one shown.
        assertTrue(chips.getChildAt(0).isSelected)
        // Items follow the type's list ["l2", "l1"] rather than id order, so Two comes before One.
        main.until { titles() == listOf("Two", "One") && findViewById<TextView>(R.id.tv_type_description).text == "Night stories" }
        assertEquals("10 min", grid.getChildAt(1).findViewById<TextView>(R.id.tvDuration).text)
        // Only l1 has an author, so only its avatar is visible. The other avatar is INVISIBLE,
        // which keeps its space in the layout.
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById<View>(R.id.ivAvatar).visibility)
        assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById<View>(R.id.ivAvatar).visibility)
        // The first card's background must still load, even though l2's image file is absent from
        // storage.
        main.until { grid.getChildAt(0).findViewById<ImageView>(R.id.ivItemBackground).drawable != null }
        // The types fetched from Firestore must also be stored in Room.
        val stored = whileLooping { SleepDatabase.getAppDatabase(RuntimeEnvironment.getApplication()).getListenDao().getListenTypes() }
        assertEquals(setOf("stories", "nature"), stored.map { it.id }.toSet())

        chips.getChildAt(1).performClick()
        main.until { titles() == listOf("Rain") && findViewById<TextView>(R.id.tv_type_description).text == "Rain" }
        grid.getChildAt(0).performClick()
        val player = nextStartedActivity()
        assertEquals(PlayerActivity::class.java.name, player.component!!.className)
        // The player receives the type the listen was opened from.
        assertEquals("nature", player.getStringExtra("listenType"))
    }
}
