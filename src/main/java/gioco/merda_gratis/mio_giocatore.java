package gioco.merda_gratis;

public class mio_giocatore 
{
   int merda;//i miei Kg di merda
   int tempo;//il mio tempo di reazione in tick del timer
   Carta[] mie_carte;
}
