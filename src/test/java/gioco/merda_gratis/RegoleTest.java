/*
 * Checks the game rules directly: how the deck is made, how levels become difficulty, which card
 * an opponent passes, that passing keeps every card, who draws after a press, how Kg and turns are
 * counted, and the ranking order. Some tests reach their state through the screens. Others set
 * hands with metti, or fields such as merda, before pressing, so each case is fixed instead of
 * left to the deal.
 */
package gioco.merda_gratis;

import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The game rules behind those screens.
@RunWith(RobolectricTestRunner.class)
public class RegoleTest extends Base_test {

    void premi_merda() {
        // Unlike clicca, this doesn't idle the main looper, so state is read right after the
        // click.
        trova("MERDA").performClick();
    }

    @Test
    public void mazzo_quattro_carte_per_valore() {
        // For every opponent count from 1 to 5, drawing 4*(avversari+1) cards must empty the deck,
        // giving four of each value, each with its colour.
        for (int avversari = 1; avversari <= 5; avversari++) {
            Mazzo_lista mazzo = new Mazzo_lista(avversari);
            int[] conteggio = new int[avversari + 2];
            for (int k = 0; k < 4 * (avversari + 1); k++) {
                Carta carta = mazzo.pesca();
                conteggio[carta.valore]++;
                assertEquals(Mazzo_lista.colori[carta.valore - 1], carta.colore);
            }
            for (int valore = 1; valore <= avversari + 1; valore++) assertEquals(4, conteggio[valore]);
            assertTrue(mazzo.lista.isEmpty());
        }
        // Six different colours, so no two values look alike.
        assertEquals(6, java.util.Arrays.stream(Mazzo_lista.colori).distinct().count());
    }

    @Test
    public void livelli_scelti_danno_la_difficolta() {
        scegli_avversari(2);
        // The radio groups have ids 10 and 20 for the first and second opponents. "merda estrema"
        // becomes difficulty 1 and "facile" 5.
        RadioGroup primo = attivita.findViewById(10);
        ((RadioButton) trova(primo, "merda estrema")).performClick();
        RadioGroup secondo = attivita.findViewById(20);
        ((RadioButton) trova(secondo, "facile")).performClick();
        ((EditText) attivita.findViewById(R.id.valore)).setText("30");
        clicca("INIZIA PARTITA");
        assertEquals(1, attivita.enemy[0].difficolta);
        assertEquals(5, attivita.enemy[1].difficolta);
    }

    @Test
    public void carta_passata_e_quella_tenuta_una_volta() {
        inizia_partita(3, R.id.limite, "30");
        Carta[] carte = attivita.enemy[0].carte;
        // Repeated 30 times because the choice may be random.
        for (int k = 0; k < 30; k++) {
            // 3,3,1,2 must give a single card, index 2 or 3. 4,1,4,4 must give the lone 1 at index
            // 1. With 2,1,2,1 any index is accepted.
            metti(carte, 3, 3, 1, 2);
            int indice = attivita.quale_carta_passare(carte);
            assertTrue(indice == 2 || indice == 3);
            metti(carte, 4, 1, 4, 4);
            assertEquals(1, attivita.quale_carta_passare(carte));
            metti(carte, 2, 1, 2, 1);
            indice = attivita.quale_carta_passare(carte);
            assertTrue(indice >= 0 && indice < 4);
        }
    }

    @Test
    public void giro_delle_carte_tiene_tutte_le_carte() {
        inizia_partita(3, R.id.limite, "30");
        // Stops once an opponent has four of a kind, because the race changes what a click does.
        for (int k = 0; k < 10 && !attivita.merda_avversaria; k++) {
            int[] prima = conta_valori();
            // k%4 cycles through my four card positions.
            int passata = attivita.io.mie_carte[k % 4].valore;
            // Five slots cover values 1 to 4 with 3 opponents.
            int[] pc1 = new int[5];
            for (Carta c : attivita.enemy[0].carte) pc1[c.valore]++;
            attivita.io.mie_carte[k % 4].b.performClick();
            // The value counts over all hands must be the same after a pass.
            assertArrayEquals(prima, conta_valori());
            int[] pc1_dopo = new int[5];
            for (Carta c : attivita.enemy[0].carte) pc1_dopo[c.valore]++;
            // PC1 now holds my card, unless it passed one of the same value.
            assertTrue(pc1_dopo[passata] >= pc1[passata]);
        }
    }

    @Test
    public void chi_pesca() throws Exception {
        // A true press: the slowest opponent draws.
        inizia_partita(2, R.id.limite, "50");
        metti(attivita.io.mie_carte, 3, 3, 3, 3);
        premi_merda();
        assertEquals(0, attivita.io.merda);
        int kg = attivita.enemy[0].merda + attivita.enemy[1].merda;
        assertTrue(kg >= 1 && kg <= 10 && attivita.enemy[0].merda * attivita.enemy[1].merda == 0);

        // A race that I win: the slower of the other opponents draws, not the one with four.
        metti(attivita.enemy[0].carte, 1, 1, 1, 2);
        // PC1 needs only my 1 for four 1s. PC2 has no four of a kind and is the only other
        // opponent.
        metti(attivita.enemy[1].carte, 2, 2, 2, 3);
        metti(attivita.io.mie_carte, 1, 3, 3, 3);
        int pc1 = attivita.enemy[0].merda, pc2 = attivita.enemy[1].merda;
        attivita.io.mie_carte[0].b.performClick();
        assertTrue(attivita.merda_avversaria);
        aspetta_suono(null);
        premi_merda();
        // My press decides the race and clears merda_avversaria.
        assertFalse(attivita.merda_avversaria);
        assertEquals("Fine Mano", titolo());
        assertEquals(pc1, attivita.enemy[0].merda);
        assertTrue(attivita.enemy[1].merda - pc2 >= 1 && attivita.enemy[1].merda - pc2 <= 10);
        assertEquals(0, attivita.io.merda);
        // A new hand re-enables my cards.
        for (int j = 0; j < 4; j++) assertTrue(attivita.io.mie_carte[j].b.isEnabled());
    }

    @Test
    public void corsa_con_un_avversario_pesco_io() throws Exception {
        // The opponent with four is first; a tie with it goes against me.
        allarme_con_un_avversario();
        aspetta_suono(null);
        premi_merda();
        assertEquals(0, attivita.enemy[0].merda);
        assertTrue(attivita.io.merda >= 1 && attivita.io.merda <= 10);
    }

    @Test
    public void kg_finiscono_esatti_e_turni_contati() {
        inizia_partita(1, R.id.limite, "12");
        int rimasti = 12, miei = 0;
        while (!attivita.fine_partita) {
            metti(attivita.io.mie_carte, 1, 2, 1, 2);
            premi_merda();
            // Reads my total from the label, after the "IO\nKg:" prefix.
            int kg = Integer.parseInt(etichetta(1000).substring("IO\nKg:".length()));
            assertTrue(kg - miei >= 1 && kg - miei <= Math.min(10, rimasti));
            rimasti -= kg - miei;
            miei = kg;
            assertEquals(rimasti, attivita.limite);
        }
        // The draws stop at exactly 12.
        assertEquals(12, miei);
        assertTrue(messaggio().endsWith("PC1=0\nTU=12\n"));

        indietro();
        // With 3 turns, the first two presses report 2 then 1 turns left. The third ends the game.
        inizia_partita(1, R.id.turni, "3");
        for (int turno = 2; turno >= 1; turno--) {
            metti(attivita.io.mie_carte, 1, 2, 1, 2);
            premi_merda();
            assertTrue(messaggio().endsWith("Mancano ancora " + turno + " turni da giocare"));
        }
        metti(attivita.io.mie_carte, 1, 2, 1, 2);
        premi_merda();
        assertTrue(messaggio().startsWith("Partita a Turni - totale turni=3\n"));
    }

    @Test
    public void classifica_dal_meno_merda() {
        inizia_partita(2, R.id.limite, "1");
        attivita.enemy[0].merda = 4;
        attivita.enemy[1].merda = 2;
        attivita.io.merda = 3;
        metti(attivita.io.mie_carte, 1, 2, 1, 2);
        premi_merda();
        // I draw the last Kg and tie with PC1, who is listed first.
        assertTrue(messaggio().endsWith("Classifica\nPC2=2\nPC1=4\nTU=4\n"));
    }
}
