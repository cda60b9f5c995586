package gioco.merda_gratis;

import android.widget.Button;

public class Carta 
{
   int valore;//da 1 a avversari+1, le carte con lo stesso valore sono uguali
   int colore;//id della risorsa drawable del colore del valore
   Button b;//il bottone che mostra la carta
}
