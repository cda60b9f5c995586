/*
 * Walks each thing a player can do: the start menu, the rules, choosing opponents and levels, the
 * game-type guides, starting a game, playing a card, false and final presses, and back on every
 * page. Each test starts from the fresh activity of Base_test and drives it with clicks. Where an
 * outcome would depend on the random deal, hands are overwritten with metti first. Results are
 * read from dialogs, toasts, label texts, background resource ids and the reflected sound field.
 */
package gioco.merda_gratis;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

// One test for each thing a player can do in the app.
@RunWith(RobolectricTestRunner.class)
public class Merda_gratisTest extends Base_test {

    @Test
    public void avvio_mostra_il_menu() throws Exception {
        LinearLayout menu = attivita.findViewById(R.id.menu);
        // Exactly two menu entries, in this order.
        assertEquals(2, menu.getChildCount());
        assertEquals("NUOVA PARTITA", ((Button) menu.getChildAt(0)).getText().toString());
        assertEquals("REGOLAMENTO", ((Button) menu.getChildAt(1)).getText().toString());
        assertNotNull(attivita.getActionBar());
        // The ad calls threw nothing, and the timer's work runs on the menu without a game.
        assertNull(dialogo());
        // The sleep lets the timer thread fire, and idle runs whatever it posted to the main
        // thread; still no dialog means that work opened nothing.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialogo());
        // The PopupMenu only supplies an empty Menu. The activity must accept it and add no item.
        Menu menu_opzioni = new PopupMenu(attivita, menu).getMenu();
        assertTrue(attivita.onCreateOptionsMenu(menu_opzioni));
        assertEquals(0, menu_opzioni.size());
    }

    @Test
    public void regolamento() {
        clicca("REGOLAMENTO");
        assertEquals("REGOLAMENTO", titolo());
        // Only a phrase of the rules is checked, so rewording the rest doesn't break this.
        assertTrue(messaggio().contains("pulsante MERDA"));
    }

    @Test
    public void scelta_avversari_e_livelli() {
        clicca("NUOVA PARTITA");
        Spinner spinner = attivita.findViewById(R.id.avversari);
        // Five entries, for 1 to 5 opponents.
        assertEquals(5, spinner.getCount());
        // Position 2 means 3 opponents.
        spinner.setSelection(2);
        clicca("CONFERMA");
        LinearLayout diff = attivita.findViewById(R.id.difficolta);
        for (int i = 0; i < 3; i++) {
            // Children after the first come in pairs, a label then its RadioGroup: opponent i=1
            // uses children 3 and 4.
            assertEquals("AVVERSARIO " + (i + 1), ((TextView) diff.getChildAt(2 * i + 1)).getText().toString());
            RadioGroup gruppo = (RadioGroup) diff.getChildAt(2 * i + 2);
            assertEquals(5, gruppo.getChildCount());
            // Every group has five levels and starts on "normale".
            assertEquals("normale", ((RadioButton) gruppo.findViewById(gruppo.getCheckedRadioButtonId())).getText().toString());
        }
    }

    @Test
    public void guide_tipo_di_partita() {
        scegli_avversari(1);
        clicca("GUIDA KG DI MERDA");
        assertEquals("Partita a Kg di merda", titolo());
        clicca("GUIDA TURNI");
        assertEquals("Partita a turni", titolo());
    }

    @Test
    public void inizio_partita() {
        scegli_avversari(3);
        // An empty value field gives a toast and leaves the setup screen in place.
        clicca("INIZIA PARTITA");
        assertEquals("Inserisci un valore valido", ShadowToast.getTextOfLatestToast());
        assertNotNull(attivita.findViewById(R.id.difficolta));

        ((EditText) attivita.findViewById(R.id.valore)).setText("20");
        clicca("INIZIA PARTITA");
        LinearLayout campo = attivita.findViewById(R.id.campo_gioco);
        // Three rows: grass, the table holding the MERDA button, grass.
        assertEquals(3, campo.getChildCount());
        assertEquals(R.drawable.prato, shadowOf(campo.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.tavolo, shadowOf(campo.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.prato, shadowOf(campo.getChildAt(2).getBackground()).getCreatedFromResId());
        assertNotNull(trova(campo.getChildAt(1), "MERDA"));
        for (int i = 0; i < 3; i++) {
            // Opponent labels have ids 100, 101, 102 and show card backs. My label is 1000, and my
            // cards show the colour of their value.
            assertEquals("PC" + (i + 1), etichetta(100 + i));
            for (int j = 0; j < 4; j++) {
                assertEquals(R.drawable.carta, shadowOf(attivita.enemy[i].carte[j].b.getBackground()).getCreatedFromResId());
            }
        }
        assertEquals("IO", etichetta(1000));
        for (int j = 0; j < 4; j++) {
            Carta mia = attivita.io.mie_carte[j];
            assertEquals(Mazzo_lista.colori[mia.valore - 1], shadowOf(mia.b.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void gioco_una_carta_e_parte_la_merda() throws Exception {
        allarme_con_un_avversario();
        // Passing my 1 gave PC1 four 1s, and the 2 it passed back took the place of my card, with
        // its colour.
        for (int j = 0; j < 4; j++) assertEquals(1, attivita.enemy[0].carte[j].valore);
        assertEquals(2, attivita.io.mie_carte[0].valore);
        assertEquals(Mazzo_lista.colori[1], shadowOf(attivita.io.mie_carte[0].b.getBackground()).getCreatedFromResId());

        LinearLayout campo = attivita.findViewById(R.id.campo_gioco);
        // On an opponent's four of a kind the field turns red, a toast appears and my cards are
        // disabled until the hand is decided.
        assertEquals(Color.RED, ((ColorDrawable) campo.getBackground()).getColor());
        assertEquals("MERDA!!!", ShadowToast.getTextOfLatestToast());
        for (int j = 0; j < 4; j++) assertFalse(attivita.io.mie_carte[j].b.isEnabled());
        // After the sound starts, a timer tick has to run for my reaction time to be counted above
        // zero.
        aspetta_suono(null);
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(attivita.io.tempo > 0);
    }

    @Test
    public void finta_rossa_torna_nera() throws Exception {
        inizia_partita(1, R.id.limite, "50");
        LinearLayout campo = attivita.findViewById(R.id.campo_gioco);
        campo.setBackgroundColor(Color.RED);
        // Red set by hand with cambio_colore at 3; after 50 ms of timer ticks the field must be
        // black again and the counter -1.
        attivita.cambio_colore = 3;
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLACK, ((ColorDrawable) campo.getBackground()).getColor());
        assertEquals(-1, attivita.cambio_colore);
    }

    @Test
    public void merda_falsa_pesco_io() throws Exception {
        inizia_partita(2, R.id.limite, "50");
        metti(attivita.io.mie_carte, 1, 2, 3, 1);
        clicca("MERDA");
        MediaPlayer primo = aspetta_suono(null);
        assertEquals("Fine Mano", titolo());
        assertTrue(messaggio().contains("IO=10000"));
        int kg = attivita.io.merda;
        assertTrue(kg >= 1 && kg <= 10);
        assertTrue(messaggio().contains("Mancano ancora " + (50 - kg) + " Kg"));
        assertEquals("IO\nKg:" + kg, etichetta(1000));
        // Labels show each player's total, and PC1 is untouched.
        assertEquals("PC1\nKg:0", etichetta(100));
        // A new hand is dealt from a new deck.
        assertArrayEquals(new int[] {0, 4, 4, 4}, conta_valori());
        // The next sound releases the player of the one before.
        clicca("MERDA");
        // Pressing again has to create a new player, and the first must be released (state END).
        aspetta_suono(primo);
        Thread.sleep(50);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(primo).getState());
    }

    @Test
    public void fine_partita() {
        inizia_partita(2, R.id.limite, "1");
        metti(attivita.io.mie_carte, 1, 2, 1, 2);
        clicca("MERDA");
        AlertDialog fine = dialogo();
        assertEquals("Fine Partita", titolo());
        // The ranking lists both PCs at 0, then me with the single Kg.
        assertEquals("Partita a Kg di merda - merda iniziale=1\nClassifica\nPC1=0\nPC2=0\nTU=1\n", messaggio());
        // After the end, my cards stay disabled.
        for (int j = 0; j < 4; j++) assertFalse(attivita.io.mie_carte[j].b.isEnabled());
        // A press after the end opens no new dialog and adds no Kg.
        clicca("MERDA");
        assertSame(fine, dialogo());
        assertEquals("IO\nKg:1", etichetta(1000));
    }

    @Test
    public void indietro_su_ogni_pagina() {
        clicca("NUOVA PARTITA");
        indietro();
        assertNotNull(trova("NUOVA PARTITA"));
        scegli_avversari(1);
        indietro();
        assertNotNull(trova("NUOVA PARTITA"));

        // Leaving a game in progress asks first. Confirming returns to the menu.
        inizia_partita(1, R.id.turni, "5");
        indietro();
        assertEquals("Vuoi uscire annullando la partita corrente?", messaggio());
        dialogo().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(trova("NUOVA PARTITA"));

        // A one-turn game ends on the first false press.
        inizia_partita(1, R.id.turni, "1");
        metti(attivita.io.mie_carte, 1, 2, 1, 2);
        clicca("MERDA");
        assertEquals("Fine Partita", titolo());
        // After the end, back goes to the menu without asking.
        indietro();
        assertNotNull(trova("NUOVA PARTITA"));

        // From the menu, back asks to leave, and confirming finishes the activity.
        indietro();
        assertEquals("Vuoi uscire da Merda?", messaggio());
        dialogo().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(attivita.isFinishing());
        // Once the activity is destroyed its timer is cancelled.
        controllo.destroy();
        // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled, which
        // proves destroy cancelled it.
        assertThrows(IllegalStateException.class, () -> attivita.timer.schedule(new TimerTask() {
            public void run() {}
        }, 1));
    }
}
