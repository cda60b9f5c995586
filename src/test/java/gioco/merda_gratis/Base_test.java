/*
 * Gives each Robolectric test a freshly set-up Merda_gratis activity and helpers that act on it
 * through its views: finding a view by its exact text, clicking and then idling the main looper,
 * choosing opponents and game type, and pressing back. Setup registers the alarm sound's media
 * info before the activity is built, and teardown cancels the activity's timer so no task runs
 * into the next test. The dialog helpers read only the latest AlertDialog. Other helpers overwrite
 * hands, count card values over all hands and wait for the sound player through reflection.
 */
package gioco.merda_gratis;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

// Drives Merda_gratis as a person does: buttons clicked, fields filled, back pressed.
abstract class Base_test {
    /**
     * Kept beside the activity so a test can drive its lifecycle later, as destroy() in the back
     * test.
     */
    ActivityController<Merda_gratis> controllo;
    Merda_gratis attivita;

    /**
     * The media info must be registered before setup(), because setup() runs the activity through
     * create and resume.
     */
    @Before
    public void avvia() {
        // Robolectric decodes no audio: the alarm sound needs its media info.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://gioco.merda_gratis/" + R.raw.scorra),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        controllo = Robolectric.buildActivity(Merda_gratis.class).setup();
        attivita = controllo.get();
    }

    @After
    public void ferma_timer() {
        // Cancelling stops the timer's own thread, so its tasks can't touch a later test's looper.
        attivita.timer.cancel();
    }

    View trova(String testo) {
        // The search starts at the content view, so the action bar isn't searched.
        return trova(attivita.findViewById(android.R.id.content), testo);
    }

    /**
     * Depth-first in child order, returning the first exact, case-sensitive match or null.
     * Buttons, radio buttons and EditText are TextViews, so their labels match too.
     */
    View trova(View vista, String testo) {
        if (vista instanceof TextView && ((TextView) vista).getText().toString().equals(testo)) return vista;
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                View trovata = trova(((ViewGroup) vista).getChildAt(i), testo);
                if (trovata != null) return trovata;
            }
        }
        return null;
    }

    void clicca(String testo) {
        // Throws NullPointerException when no view has that text. Idling runs the posted work,
        // such as dialogs, toasts and screen changes.
        trova(testo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void scegli_avversari(int avversari) {
        // Spinner position is the opponent count minus one, so 1 opponent is position 0.
        clicca("NUOVA PARTITA");
        ((Spinner) attivita.findViewById(R.id.avversari)).setSelection(avversari - 1);
        clicca("CONFERMA");
    }

    void inizia_partita(int avversari, int tipo_id, String valore) {
        scegli_avversari(avversari);
        // tipo_id is the game-type radio button, R.id.limite for Kg or R.id.turni for turns.
        attivita.findViewById(tipo_id).performClick();
        ((EditText) attivita.findViewById(R.id.valore)).setText(valore);
        clicca("INIZIA PARTITA");
    }

    void indietro() {
        // A whole press is sent, down then up, as a real key would be.
        attivita.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        attivita.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    AlertDialog dialogo() {
        // Null while no AlertDialog has been shown in this test, which some tests assert.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    String titolo() {
        return shadowOf(dialogo()).getTitle().toString();
    }

    String messaggio() {
        return shadowOf(dialogo()).getMessage().toString();
    }

    /**
     * Only the first four cards change, so valori needs at least four entries, each from 1 to 6 or
     * the colour lookup fails. The colour is set to match the value, as the deck does.
     */
    void metti(Carta[] carte, int... valori) {
        for (int i = 0; i < 4; i++) {
            carte[i].valore = valori[i];
            carte[i].colore = Mazzo_lista.colori[valori[i] - 1];
        }
    }

    // Four of each value among all hands, once a game is on.
    int[] conta_valori() {
        // One slot per value so a value indexes directly. Slot 0 stays 0: with 3 opponents there
        // are 5 slots, and values 1 to 4 fill 1 to 4.
        int[] conteggio = new int[attivita.avversari + 2];
        for (Carta c : attivita.io.mie_carte) conteggio[c.valore]++;
        for (Enemy e : attivita.enemy) for (Carta c : e.carte) conteggio[c.valore]++;
        return conteggio;
    }

    // PC1 holds three 1s and a 2, I hold a 1 and three 2s: tapping my 1 gives PC1 four 1s.
    void allarme_con_un_avversario() {
        // With one opponent the deck holds only 1s and 2s, four of each.
        inizia_partita(1, R.id.limite, "50");
        metti(attivita.enemy[0].carte, 1, 1, 1, 2);
        metti(attivita.io.mie_carte, 1, 2, 2, 2);
        attivita.io.mie_carte[0].b.performClick();
    }

    // playSound creates the player on a thread of its own; the race stops it.
    MediaPlayer aspetta_suono(MediaPlayer prima) throws Exception {
        // mp isn't reachable from the test, so it is read through reflection.
        java.lang.reflect.Field campo = Merda_gratis.class.getDeclaredField("mp");
        campo.setAccessible(true);
        // Polls every 10 ms, up to 200 times (about 2 s). Passing null waits for the first player,
        // passing the previous one waits for a new one.
        for (int i = 0; i < 200 && campo.get(attivita) == prima; i++) Thread.sleep(10);
        if (campo.get(attivita) == prima) throw new AssertionError("nessun suono");
        return (MediaPlayer) campo.get(attivita);
    }

    String etichetta(int id) {
        // The ids are those the tests use for player labels: 100 plus the index for PCs, 1000 for
        // me.
        return ((TextView) attivita.findViewById(id)).getText().toString();
    }
}
