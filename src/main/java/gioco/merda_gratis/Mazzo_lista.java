package gioco.merda_gratis;

import java.util.ArrayList;
import java.util.Random;

public class Mazzo_lista 
{
   // One colour per value: valore v is drawn with colori[v-1]. The spinner offers up to 5
   // opponents, so 6 values.
   static final int colori[]={R.drawable.rosso,R.drawable.blu,R.drawable.verde,R.drawable.giallo,R.drawable.viola,R.drawable.arancione};
   ArrayList<Carta> lista;
   
   public Mazzo_lista(int avversari)//crea il mazzo di una mano: 4 carte per ogni valore da 1 a avversari+1
   {
	   lista=new ArrayList<Carta>();
	   for(int valore=1;valore<=avversari+1;valore++)
	   {
		   for(int k=0;k<4;k++)
		   {
			   Carta carta=new Carta();
			   carta.valore=valore;
			   carta.colore=colori[valore-1];
			   lista.add(carta);
		   }
	   }
   }
   
   public Carta pesca()//toglie dal mazzo una carta a caso e la restituisce
   {
	   return lista.remove(new Random().nextInt(lista.size()));
   }
}
