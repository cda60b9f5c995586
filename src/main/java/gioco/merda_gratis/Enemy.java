package gioco.merda_gratis;

public class Enemy 
{
   int merda;//i Kg di merda dell'avversario
   int tempo;//-1 nessun tempo, 0 il primo a premere
   int difficolta;//da 1 il più veloce a 5 il più lento
   Carta[] carte;
}
