/*
 * Runs a card reaction game in one Activity: a start menu leads through opponent count and
 * difficulty screens to a table where the player and each computer opponent hold four cards drawn
 * from a Mazzo_lista. Tapping one of your cards passes it to PC1 while each opponent hands a
 * chosen card to the next, and the last opponent's card comes back to you; controllo_merda then
 * starts a real Merda round or maybe a fake signal. A 1 ms Timer, posted to the UI thread, counts
 * the player's reaction ticks into io.tempo while merda_avversaria is set and counts down
 * cambio_colore to restore the black background. Pressing MERDA compares reaction times in
 * vediamo_chi_pesca, gives the slowest player 1 to 10 Kg, and controllo_nuova_mano deals a new
 * hand or shows the final ranking once limite reaches 0. The pagina field records the screen shown
 * so onBackPressed can step back.
 */
package gioco.merda_gratis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.splash.SplashConfig;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Game state lives in fields shared by the click handlers and the timer; the timer posts its work
 * through runOnUiThread, so state changes happen on the main thread, and only playSound's worker
 * thread touches mp.
 */
public class Merda_gratis extends Activity {
   AudioManager audio;
   private MediaPlayer mp = null;
   mio_giocatore io;
   /**
    * One entry per opponent, sized avversari in conferma_partita; index i matches label id 100+i
    * and the name PC(i+1).
    */
   Enemy[] enemy;
   LinearLayout menu_iniziale;
   /**
    * Number of opponents read from the spinner; quale_carta_passare also uses it to bound card
    * values to 1 to avversari+1.
    */
   int avversari;
   int altezza_schermo;
   int larghezza_schermo;
   /**
    * Set once the final ranking is shown; merda ignores presses while it is true and onBackPressed
    * then leaves the table without asking.
    */
   boolean fine_partita;
   /**
    * 0 start menu, 1 opponent count and difficulty screens, 2 set by conferma_partita before the
    * table is built, 3 the table; onBackPressed branches on it.
    */
   int pagina;
   Timer timer;
   /**
    * True from attiva_procedura_merda until the player presses MERDA; while true every timer tick
    * adds one to io.tempo, giving the player's reaction time.
    */
   boolean merda_avversaria;
   /**
    * Hand summary started in assegna_tempo_avversari or pesca_merda, then extended and shown by
    * vediamo_chi_pesca.
    */
   String riassunto;
   int tipologia;//0==limite ::// 1==turni
   /**
    * Remaining Kg (tipologia 0) or remaining hands (tipologia 1); lowered in vediamo_chi_pesca,
    * and the game ends when it is 0 or less.
    */
   int limite;
   /**
    * Starting value of limite, kept only for the final report.
    */
   int limite_non_modificabile;
   Mazzo_lista lista;
   /**
    * -1 means idle; finta sets 500, each timer tick lowers it, and at 0 the tick turns the field
    * black and sets it back to -1.
    */
   int cambio_colore;
   private StartAppAd startAppAd = new StartAppAd(this);
   protected void onCreate(Bundle savedInstanceState) 
   {
       super.onCreate(savedInstanceState);
       pagina=0;
       cambio_colore=-1;
       setContentView(R.layout.activity_merda);
       // Ad setup failures are shown in a dialog instead of stopping onCreate, so the menu is
       // still built below.
       try
   	   {
		 AdBuddiz.cacheAds(this);
		 StartAppAd.init(this,"YOUR_DEVELOPER_ID",
					"YOUR_APP_ID");
		 StartAppAd.showSplash(this, savedInstanceState,
					new SplashConfig()
					   .setTheme(SplashConfig.Theme.SKY)
					   .setLogo(R.drawable.merda)
					   .setAppName("Merda Gratis"));		 
		
   	   }
       
   	   catch(Exception e)
   	   {
   		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
       	alertDialog.setTitle("Attention");
       	alertDialog.setMessage(e+" ");
       	alertDialog.show(); 
   	   }
       setVolumeControlStream(AudioManager.STREAM_MUSIC);
       audio=(AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
       
       // Screen size is read before sistema_grafica_iniziale because its button heights are a
       // tenth of altezza_schermo, and every game layout size is derived from these two values.
       altezza_schermo=this.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
       larghezza_schermo=this.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
       sistema_grafica_iniziale();
       timer=new Timer();
       // Period 1 ms, with each tick run on the UI thread, so io.tempo counts ticks rather than
       // exact milliseconds and runs in order with the click handlers.
       timer.scheduleAtFixedRate(new TimerTask() {
   		
   		@Override
   		public void run() {
   			runOnUiThread(new Runnable() 
   			{
       			 public void run() 
       			 {
       				if(merda_avversaria)
   	   				 {
   	   					 io.tempo++;
   	   				 } 
       				// The countdown is lowered before the zero check, so the reset happens on the
       				// same tick it reaches 0: a value of 500 keeps the field red for 500 ticks,
       				// and -1 skips both branches.
       				if(cambio_colore>0)
       				{
       					cambio_colore--;
       				}
       				if(cambio_colore==0)
       				{
       					LinearLayout campo = (LinearLayout)findViewById(R.id.campo_gioco);
			 		 	// campo is null if the game was left meanwhile.
			 		 	if(campo!=null)campo.setBackgroundColor(Color.BLACK);
			 		 	cambio_colore=-1;
       				}
       			 }
       			 });
   		}
   	},0,1);
       
       
    }

   protected void onDestroy()//ferma il timer, che altrimenti continuerebbe a girare tenendo l'activity
   {
       super.onDestroy();
       timer.cancel();
   }

   public boolean onCreateOptionsMenu(Menu menu) 
    {   
    	getMenuInflater().inflate(R.menu.merda_gratis, menu);
        return true;
    }
    
    public void onBackPressed() 
	{
    	 // Start menu: asks before finishing the Activity.
    	 if(pagina==0)
    	 {
    		 AlertDialog alertDialog = new AlertDialog.Builder(this).create();
         	 alertDialog.setTitle("Attenzione");
         	 alertDialog.setMessage("Vuoi uscire da Merda?");
         	 alertDialog.setButton("Si", new DialogInterface.OnClickListener() 
         	 {
         		public void onClick(DialogInterface dialog, int id)
         		{
         			finish();
         		}
         	});
         	 
         	 alertDialog.setButton2("No", new DialogInterface.OnClickListener() 
         	 {
         		public void onClick(DialogInterface dialog, int id) 
     			{
     			} 
     		});
         	alertDialog.show();
    	 }
    	 
    	 // Setup screens go straight back to the menu; setContentView is redone because the menu
    	 // container belongs to activity_merda.
    	 if(pagina==1||pagina==2)
    	 {
    		 setContentView(R.layout.activity_merda);
    		 sistema_grafica_iniziale();
    		 pagina=0; 
    	 }
    	 if(pagina==3)
    	 {
    		 // A running game would be lost, so confirmation is asked; after the final ranking the
    		 // return is immediate.
    		 if(!fine_partita)
        	 {
        		 AlertDialog alertDialog = new AlertDialog.Builder(this).create();
             	 alertDialog.setTitle("Attenzione");
             	 alertDialog.setMessage("Vuoi uscire annullando la partita corrente?");
             	 alertDialog.setButton("Si", new DialogInterface.OnClickListener() 
             	 {
             		public void onClick(DialogInterface dialog, int id)
             		{
             			  setContentView(R.layout.activity_merda);
                		  sistema_grafica_iniziale();
                		  pagina=0; 
             		}
             	});
             	 
             	 alertDialog.setButton2("No", new DialogInterface.OnClickListener() 
             	 {
             		public void onClick(DialogInterface dialog, int id) 
         			{
         			} 
         		});
             	alertDialog.show();
        	 }
    		 else
    		 {
    			 setContentView(R.layout.activity_merda);
        		 sistema_grafica_iniziale();
        		 pagina=0;  
    		 }
    	 }
    	 
	}
    
    public void sistema_grafica_iniziale()//carica il menu iniziale compoeto da bottoni come nuova partita e regolamento
    {
    
    	// The container is emptied before the two buttons are added, so it holds only these
    	// whatever it held before.
    	menu_iniziale=(LinearLayout) findViewById(R.id.menu);
    	menu_iniziale.removeAllViews();
    	
    	Button bottone_partita= new Button(this);
    	bottone_partita.setHeight(altezza_schermo/10);
    	bottone_partita.setWidth(TableLayout.LayoutParams.WRAP_CONTENT);
    	bottone_partita.setText("NUOVA PARTITA");
    	bottone_partita.setOnClickListener(new View.OnClickListener() 
    	{
    		public void onClick(View vista)
    		 {
    			nuova_partita();
    		 }
    	});
    	menu_iniziale.addView(bottone_partita);
    
    	Button bottone_regolamento= new Button(this);
    	bottone_regolamento.setHeight(altezza_schermo/10);
    	bottone_regolamento.setWidth(TableLayout.LayoutParams.WRAP_CONTENT);
    	bottone_regolamento.setText("REGOLAMENTO");
    	
    	bottone_regolamento.setOnClickListener(new View.OnClickListener() 
    	{
    		public void onClick(View vista)
    		 {
    			regolamento();
    		 }
    	});
    	menu_iniziale.addView(bottone_regolamento);
    }
    
    public void regolamento()//visualizza un pop up per il regolamento 
    {
    	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
    	alertDialog.setTitle("REGOLAMENTO"); 
    	String testo="Tutti conoscono il gioco merda magari con regole molto diverse da luogo in luogo, qui ne ho fatto una mia versione. \n"+
    				"Lo scopo è quello di avere 4 carte con lo stesso colore in mano (es. 4 carte rosse) per poter premere il pulsante MERDA al centro del tavolino. "+
    				"Clicca sulla carta che vuoi cambiare per giocare. Se premi il pulsante prima di avere le carte tutte uguali riceverai un quantitativo di merda casuale. "+
    				"Bisogna stare attenti agli avversari, se uno di loro otterrà 4 carte uguali prima di te al di sotto delle carte diventerà rosso, apparirà un messaggio con scritto 'Merda' e, "+
    				"se non hai abbassato il volume, sentirai una sonora scorreggia, il tutto contemporaneamente, a questo punto bisogna premere il più velocemente possibile il pulsante MERDA e il più lento riceverà"+
    				" un quantitativo di merda casuale.\nAttento alle finte! Se le tre cose elencate non avvengono contemporaneamente ma soltanto una di esse (ad esempio appare solo il messaggio 'Merda') si tratta"+
    				" di una finta e se premi il pulsante MERDA senza avere 4 carte uguali riceverai un quantitativo di merda casuale.\n"+
    				"Per altri chiarimenti scrivimi pure per email e buon divertimento!!!";
    	alertDialog.setMessage(testo);
    	alertDialog.show();
    }
   
    public void nuova_partita()//visualizza l'interfaccia per selezionare il numero di avversari
    {
    	setContentView(R.layout.nuova_partita);
    	AdBuddiz.showAd(this);
    	pagina=1;
    }
    
    public void conferma_numero_avversari(View vista)//alla pressione del bottone conferma del menu dei numero avversari crea la schermata dove scegliere i livelli di intelligenza degli avversari
    {
    	try
        {
        	Spinner spinner_avversari = (Spinner)findViewById(R.id.avversari);
        	// A non-numeric selection makes parseInt throw, which the catch below shows in a
        	// dialog.
        	avversari=Integer.parseInt(spinner_avversari.getSelectedItem().toString());
        	setContentView(R.layout.difficolta);
        	LinearLayout diff = (LinearLayout)findViewById(R.id.difficolta);
        
	    	for(int i=0;i<avversari;i++)
	    	{
	    		RadioGroup gruppo= new RadioGroup(this);
	    		gruppo.setOrientation(LinearLayout.HORIZONTAL);
	    		// Group ids 10, 20, 30 and so on let conferma_partita find each opponent's group
	    		// with findViewById((i+1)*10); button ids 0 to 4 are the difficulty choice, with 1
	    		// (normale) preselected.
	    		gruppo.setId((i+1)*10);
	    		TextView text = new TextView(this);
	    		text.setText("AVVERSARIO "+(i+1));
	    		for(int j=0;j<5;j++)
	    		{
	    			RadioButton bottone_radio= new RadioButton(this);
		    	    bottone_radio.setId(j);
		    	    if(j==0)bottone_radio.setText("facile");
		    	    if(j==1){bottone_radio.setText("normale");bottone_radio.setChecked(true);}
		    	    if(j==2)bottone_radio.setText("difficile");
		    	    if(j==3)bottone_radio.setText("difficilissimo");
		    	    if(j==4)bottone_radio.setText("merda estrema");
		    	    gruppo.addView(bottone_radio);
	    		}
	    		// Both views go in at index 2*i+1, so each label lands just before its group: i=0
	    		// gives [first child, label1, group1], i=1 appends label2 then group2; index 1
	    		// needs the layout to already have a child.
	    		diff.addView(gruppo,2*i+1);
	    		diff.addView(text,2*i+1);
	    	} 
        } 
        catch(Exception e)
        {
        	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        	alertDialog.setTitle("Attention");
        	alertDialog.setMessage(e+" ");
        	alertDialog.show();	
        }
    	
    }
    
    public void conferma_partita(View vista)////alla pressione del bottone conferma avvia una nuova partita
    {
    	try
        {	
    	 io = new mio_giocatore();
    	 io.merda=0;
    	 io.tempo=0;
    	 
    	 pagina=2;
    	 fine_partita=false;
    	 // Each opponent starts with tempo -1, which assegna_tempo_avversari treats as not yet
    	 // timed.
    	 enemy = new Enemy[avversari];
    	 for(int i=0;i<avversari;i++)
    	 {
    		 RadioGroup gruppo= (RadioGroup) findViewById((i+1)*10); 
    		 int checkedRadioButton = gruppo.getCheckedRadioButtonId();
    		 enemy[i]=new Enemy();
    		 enemy[i].merda=0;
    		 enemy[i].tempo=-1;
    		 // Radio id 0 (facile) maps to difficolta 5 and id 4 to 1; reaction time is 1 to 300
    		 // plus difficolta*200, so 5 gives 1001 to 1300 ticks and 1 gives 201 to 500, making
    		 // lower numbers faster.
    		 switch(checkedRadioButton)
    		 {
    		 case 0: enemy[i].difficolta=5; break;
    		 case 1: enemy[i].difficolta=4; break;
    		 case 2: enemy[i].difficolta=3; break;
    		 case 3: enemy[i].difficolta=2; break;
    		 case 4: enemy[i].difficolta=1; break;
    		 }
    	 }
    	 RadioGroup gruppo_tipologia= (RadioGroup) findViewById(R.id.tipologia); 
   		 RadioButton pulsante_limite = (RadioButton) findViewById(R.id.limite); 
   		 
   		 int id_selezionato = gruppo_tipologia.getCheckedRadioButtonId();
   		 if(id_selezionato==pulsante_limite.getId())tipologia=0;//limite di merda
   		 else tipologia=1;//numero di turni
   		 
   		 EditText campo_valore= (EditText) findViewById(R.id.valore);
   		 // An empty value keeps the player on this screen with a toast; the table is built only
   		 // after limite is parsed, since layout and hands follow immediately.
   		 if(!campo_valore.getText().toString().equals(""))
   		 {
   			 	limite=Integer.parseInt(campo_valore.getText().toString());//inserisce la quantita massima di merda iniziale o il numero di turni in base alla tipologia
		 		limite_non_modificabile=limite;
          	 	setContentView(R.layout.campo);
          	 	pagina=3;
          	 	sistema_grafica_gioco(); 
   		 }
   		 else
   		 {
   			 Toast.makeText(getApplicationContext(),"Inserisci un valore valido",Toast.LENGTH_SHORT).show();
   		 }
    	 // Reset on both paths, so a repeated confirm after an empty value starts from a clean
    	 // state.
    	 io.tempo=0;
    	 merda_avversaria=false;	 
    	 
        } 
        catch(Exception e)
        {
        	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        	alertDialog.setTitle("Attention");
        	alertDialog.setMessage(e+" ");
        	alertDialog.show();	
        }
    }
    
    public void sistema_grafica_gioco()//imposta la grafica iniziale di gioco dove la mia fila di carte è visulizzata in basso e quella degli avversari in alto, 
    								   //al centro viene visualizzato il tavolo e il pulsante MERDA
    {
    	LinearLayout campo_gioco = (LinearLayout)findViewById(R.id.campo_gioco);
    	
    	LinearLayout riga1 = new LinearLayout(this);
    	riga1.setGravity(Gravity.NO_GRAVITY);
    	TableLayout.LayoutParams ptav2=new TableLayout.LayoutParams(0,0);
    	// The table takes 2*(h/6) and each card row a third of what is left; e.g. h=1200 gives a
    	// 400 px table and 266 px rows.
    	ptav2.height=(altezza_schermo-((altezza_schermo/6)*2))/3;
    	ptav2.width=TableLayout.LayoutParams.FILL_PARENT;
    	riga1.setBackgroundResource(R.drawable.prato);
    	riga1.setLayoutParams(ptav2);
    	
    	campo_gioco.addView(riga1);
    	
    	LinearLayout tavolo = new LinearLayout(this);
    	TableLayout.LayoutParams ptav3=new TableLayout.LayoutParams(0,0);
    	ptav3.height=(altezza_schermo/6)*2;
    	ptav3.width=TableLayout.LayoutParams.FILL_PARENT;
    	tavolo.setBackgroundResource(R.drawable.tavolo);
    	tavolo.setLayoutParams(ptav3);
    	campo_gioco.addView(tavolo);
    	tavolo.setGravity(Gravity.CENTER);
    	
    	LinearLayout riga2 = new LinearLayout(this);
    	riga2.setGravity(Gravity.NO_GRAVITY);
    	TableLayout.LayoutParams ptav4=new TableLayout.LayoutParams(0,0);
    	ptav4.height=(altezza_schermo-((altezza_schermo/6)*2))/3;
    	ptav4.width=TableLayout.LayoutParams.FILL_PARENT;
    	riga2.setBackgroundResource(R.drawable.prato);
    	riga2.setLayoutParams(ptav4);
    	campo_gioco.addView(riga2);
    	// One deck per game; metti_carte deals the opponents first and also places some opponent
    	// blocks in riga2, so the player's block is added after them in the bottom row.
    	lista= new Mazzo_lista(avversari);
    	metti_carte(riga1,riga2);
    	sistema_vettore_miecarte(riga2);
    	
    	Button bottone_merda=new Button(this);//bottone merda al centro 
    	// With h=1200 the button is 400-100=300 px high and its text size is 300/5=60.
    	bottone_merda.setHeight((((altezza_schermo/6)*2)-(altezza_schermo/12)));
    	bottone_merda.setWidth(larghezza_schermo/5);
    	bottone_merda.setTextSize((((altezza_schermo/6)*2)-(altezza_schermo/12))/5);
    	bottone_merda.setText("MERDA");
    	bottone_merda.setOnClickListener(new View.OnClickListener() 
    	{
    		public void onClick(View vista)
    		 {
    			merda(vista);
    		 }
    	});
    	tavolo.addView(bottone_merda);
    	
    }
    
    public void sistema_vettore_miecarte(LinearLayout riga2)//carica il vettore delle mie carte e le visualizza nella riga in basso
    {
    	io.mie_carte=new Carta[4];
    	LinearLayout miecarte = new LinearLayout(this);
    	TableLayout.LayoutParams ptav=new TableLayout.LayoutParams(0,0);
    	ptav.height=(altezza_schermo-((altezza_schermo/6)*2))/3;
    	// The player's block is as wide as an opponent block, w/((avversari/2)+1); e.g. 3
    	// opponents give 3/2+1=2 blocks per row, each half the screen, and each card a sixth of
    	// that.
    	ptav.width=larghezza_schermo/((avversari/2)+1);
    	miecarte.setLayoutParams(ptav);
    	riga2.addView(miecarte);
    	
    	for(int i=0;i<4;i++)
		{
    		Carta tmp= lista.pesca();
    		io.mie_carte[i]=new Carta();
    		io.mie_carte[i].valore=tmp.valore;
    		io.mie_carte[i].colore=tmp.colore;
    		io.mie_carte[i].b = new Button(this);
    		// colore is used as a drawable resource id, so the player's cards show their faces
    		// while opponents' cards show R.drawable.carta.
    		io.mie_carte[i].b.setBackgroundResource(io.mie_carte[i].colore);
    		io.mie_carte[i].b.setWidth((larghezza_schermo/((avversari/2)+1))/6);
    		io.mie_carte[i].b.setHeight(((altezza_schermo-((altezza_schermo/6)*2))/3)-10);
    		io.mie_carte[i].b.setOnClickListener(new View.OnClickListener()
    		{
        		public void onClick(View vista)
        		 {
        			premo_mia_carta(vista);
        		 }
        	});
    		TableLayout.LayoutParams ptav2=new TableLayout.LayoutParams(0,0);
    		ptav2.leftMargin=5;
    		ptav2.width=(larghezza_schermo/((avversari/2)+1))/6;
    		ptav2.height=((altezza_schermo-((altezza_schermo/6)*2))/3)-10;
    		io.mie_carte[i].b.setLayoutParams(ptav2);
    		miecarte.addView(io.mie_carte[i].b);
		}
    	
    	TextView etichetta_io= new TextView(this);
    	etichetta_io.setText("IO");
    	// Id 1000 is how controllo_nuova_mano finds this label to show the player's Kg.
    	etichetta_io.setId(1000);
    	miecarte.addView(etichetta_io);
    }

    public void metti_carte(LinearLayout riga1,LinearLayout riga2)//mette le carte in maniera grafica
    {
       	for(int i=0;i<avversari;i++)
    	{
    		LinearLayout carte1= new LinearLayout(this);
    		TableLayout.LayoutParams ptav=new TableLayout.LayoutParams(0,0);
        	ptav.height=(altezza_schermo-((altezza_schermo/6)*2))/3;
        	ptav.width=larghezza_schermo/((avversari/2)+1);
        	enemy[i].carte= new Carta[4];
        	carte1.setLayoutParams(ptav);
        	// The first (avversari/2)+1 opponents go to the top row and the rest to the bottom
        	// row; e.g. 5 opponents put PC1 to PC3 on top and PC4, PC5 beside the player.
        	if(i<(avversari/2)+1)
        	{
        		riga1.addView(carte1);
        	}
        	else riga2.addView(carte1);
        	for(int j=0;j<4;j++)
    		{
        		Carta tmp= lista.pesca();//in lista viene rimossa una carta 
        		//ora si sistemano i valori di tmp dentro una nuova carta più complessa che possiede anche un button. 
        		//la pesca della carta dalla lista ede la creazione delle carte sono separati per permettere una migliore gestione delle carte durante la pesca
        		enemy[i].carte[j]=new Carta();
        		enemy[i].carte[j].valore=tmp.valore;
        		enemy[i].carte[j].colore=tmp.colore;
        		enemy[i].carte[j].b = new Button(this);
        		// Opponent buttons keep the card back and get no listener; only their valore and
        		// colore change during play.
        		enemy[i].carte[j].b.setBackgroundResource(R.drawable.carta);
        		TableLayout.LayoutParams ptav2=new TableLayout.LayoutParams(0,0);
        		ptav2.leftMargin=5;
        		ptav2.width=(larghezza_schermo/((avversari/2)+1))/6;
        		ptav2.height=((altezza_schermo-((altezza_schermo/6)*2))/3)-10;
        		enemy[i].carte[j].b.setLayoutParams(ptav2);
        		carte1.addView(enemy[i].carte[j].b);
    		}
        	
        	TextView etichetta= new TextView(this);
        	etichetta.setText("PC"+(i+1));
        	// Ids 100+i are how controllo_nuova_mano rewrites each opponent's Kg.
        	etichetta.setId(i+100);
        	carte1.addView(etichetta);
    	}
    }

    public void premo_mia_carta(View vista)//imposta lo scambio di carte con tutto il tavolo dopo aver premuto una carta a mia scelta
    {
    	try
        {
    		int indice=-1;
    		int i=0;
    		// Finds which of the four buttons was tapped by comparing with the clicked view, so
    		// the view must be one of io.mie_carte.
    		while(indice==-1)
    		{  			
    			if(io.mie_carte[i].b.equals(vista))
    			{
    				indice=i;
    			}
    			i++;
     		}
    		Carta carta_passata=null;
    		// Passing goes round the table in one step: PC1 gets the player's card, each later
    		// opponent gets the card the previous one gave up, and the last opponent's discard
    		// returns. E.g. with 2 opponents: player's A to PC1, PC1's B to PC2, PC2's C to the
    		// player.
    		for(int j=0;j<avversari;j++)
    		{
    			int indice_carta;
    			// The card to give up is chosen from the opponent's hand before the incoming card
    			// takes over that same slot.
    			indice_carta=quale_carta_passare(enemy[j].carte);
    			if(j==0)
    			{ 
    				carta_passata =new Carta();
    				carta_passata.colore= enemy[j].carte[indice_carta].colore;
    				carta_passata.valore= enemy[j].carte[indice_carta].valore;
    				enemy[j].carte[indice_carta].colore=io.mie_carte[indice].colore;
    				enemy[j].carte[indice_carta].valore=io.mie_carte[indice].valore;
    			}
    			if(j>0 && j<avversari)
    			{
    				Carta carta_precedente =new Carta();
    				carta_precedente.colore=enemy[j].carte[indice_carta].colore;
    				carta_precedente.valore=enemy[j].carte[indice_carta].valore;
    				enemy[j].carte[indice_carta].colore=carta_passata.colore;
    				enemy[j].carte[indice_carta].valore=carta_passata.valore;
    				carta_passata=carta_precedente;
    				
    			}
    		}
    		// carta_passata now holds the last opponent's discard, which fills the slot the player
    		// tapped; with one opponent that is PC1's card.
    		io.mie_carte[indice].valore=carta_passata.valore;
    		io.mie_carte[indice].colore=carta_passata.colore;
    		io.mie_carte[indice].b.setBackgroundResource(carta_passata.colore);
    		// Only the fields were swapped, so the faces are redrawn; controllo_merda checks the
    		// opponents' hands, while the player's own four equal values are checked when MERDA is
    		// pressed.
    		cambia_colore();
    		controllo_merda();//controllo dopo aver ricevuto le carte se forse 4 carte ugali 
    		
        } 
        catch(Exception e)
        {
        	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        	alertDialog.setTitle("Attention");
        	alertDialog.setMessage(e+" ");
        	alertDialog.show();	
        }
    }

    public int quale_carta_passare(Carta carte[])//serve per la scelta della carta da passare in base ai valori delle carte posseute
    {
    	try
	    {   
	    	int []conteggio_valori = new int [avversari+1];
	    	for(int k=0;k<avversari+1;k++)conteggio_valori[k]=0;
	    	// One counter per value from 1 to avversari+1; a valore outside that range throws and
	    	// is caught below.
	    	for(int k=0;k<4;k++)conteggio_valori[carte[k].valore-1]++;//carte.valore minimo==1
	    	
	    	int vett_minori[]= new int[4];
	    	int numero_minori=0;
	    	// Collects the values held exactly once, in ascending order, so the opponent gives up
	    	// a lone card and keeps pairs and triples.
	    	for(int i=0;i<avversari+1;i++)if(conteggio_valori[i]==1){vett_minori[numero_minori]=i+1;numero_minori++;}//se carte.valore minimo==1
	    	
	    	// With no lone card, e.g. values 1,1,2,2, any of the four slots is given up at random.
	    	if(numero_minori==0) {Random scelta = new Random();return scelta.nextInt(4);}
	    	Random scelta = new Random();
	    	// E.g. values 2,2,3,1 count 1,2,1 for values 1,2,3, so vett_minori is {1,3}; choosing
	    	// 3 returns index 2, choosing 1 returns index 3.
	    	int indice= scelta.nextInt(numero_minori);
	    	for(int i=0;i<4;i++)if(carte[i].valore==vett_minori[indice])return i;
	    } 
	    catch(Exception e)
	    {
	    	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	    	alertDialog.setTitle("Attention");
	    	alertDialog.setMessage(e+" ");
	    	alertDialog.show();	
	    }
	    return (Integer) null;
    }
    
    public void controllo_merda()//controllo che uno degli avversari possegga 4 carte uguali, in tal caso da il via alla procedura merda, altrimenti forse una finta
    {
    	int i,j,cont;
    	for(i=0;i<avversari;i++)
    	{
    		cont=0;
    		for(j=0;j<4;j++)
    		{
    			// Counts cards equal to the first, so cont is 4 only when all four match; only the
    			// first such opponent in index order is handled.
    			if(enemy[i].carte[0].valore==enemy[i].carte[j].valore)cont++;
    		}
    		if(cont==4)
    		{
    			attiva_procedura_merda();
    			// tempo 0 marks the opponent with four equal values; assegna_tempo_avversari
    			// leaves it at 0 and the player's time is never negative, so this opponent never
    			// draws.
    			enemy[i].tempo=0;
    			return;
    		}
    	}
    	// No four of a kind: finta may still show one of the three signals alone.
    	finta();
    }

    public void attiva_procedura_merda()//avvia la procedura merda: disabilita le mie carte, colora di rosso il campo, mostra il messaggio e riproduce il suono
    {
    	int i;
 		for(i=0;i<4;i++)
 		{
 			io.mie_carte[i].b.setEnabled(false);
 		}
 		// io.tempo restarts at 0 and the timer adds one per tick while merda_avversaria is true,
 		// measuring the player's delay from this moment.
 		io.tempo=0;
    	LinearLayout campo = (LinearLayout)findViewById(R.id.campo_gioco);
 		campo.setBackgroundColor(Color.RED);
 		Toast.makeText(getApplicationContext(),"MERDA!!!",Toast.LENGTH_SHORT).show();
 		playSound(R.raw.scorra);
 		merda_avversaria=true;
    }
    
    public void merda(View vista)//alla pressione del pulsante merda controllo che le carte siano uguali oppure scatto la procedura
    {
    	try{
    		if(!fine_partita)
    		{
		    	if(merda_avversaria)//il merda è legittio da tutti
		    	{
		    		LinearLayout campo = (LinearLayout)findViewById(R.id.campo_gioco);
		       		// Clearing merda_avversaria stops the timer adding to io.tempo before the
		       		// times are compared.
		       		campo.setBackgroundColor(Color.BLACK);
		       		merda_avversaria=false;
		       		// The opponents' times are drawn now; the one holding four equal values keeps
		       		// 0.
		       		assegna_tempo_avversari();
		    		vediamo_chi_pesca();
		    		controllo_nuova_mano();
		    		// Stops the alert sound if it is still playing when the player reacts.
		    		if(mp.isPlaying())mp.stop();
		    		// io.tempo is cleared only after vediamo_chi_pesca has used it.
		    		io.tempo=0;
		    		
		    	}
		    	else
		    	{
		    		// The player pressed first holding four equal values: io.tempo 0 while every
		    		// other opponent gets a positive random time, so the slowest opponent draws.
		    		if(controllo_carte_uguali())//merda vero
			    	{	
		    			playSound(R.raw.scorra);
			    		io.tempo=0;	
			    		assegna_tempo_avversari();
			    		vediamo_chi_pesca();
			    		controllo_nuova_mano();
			    	}
		    		else
			    	{
			    		playSound(R.raw.scorra);
			    		pesca_merda();//il mio tempo diventa 10000 perchè sicuramente sarò il più lento
			    	}
		    	}
    		}
        } 
        catch(Exception e)
        {
        	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        	alertDialog.setTitle("Attention");
        	alertDialog.setMessage(e+" ");
        	alertDialog.show();	
        }
    }
    
    public void pesca_merda()//se premo il merda a caso pesco merda (assegno 0 a tutti i tempi degli avversari)
    {
    	riassunto="";
    	// 10000 ticks against opponents all at 0 makes vediamo_chi_pesca charge the player.
    	io.tempo=10000;
    	for(int i=0;i<avversari;i++)
    	{
    		enemy[i].tempo=0;
    		riassunto=riassunto+"PC"+(i+1)+"="+enemy[i].tempo+"\n";
    	}
    	riassunto=riassunto+"IO="+io.tempo;
    	vediamo_chi_pesca();
    	controllo_nuova_mano();
    }
    
    private void playSound(int suono) //riproduce i suoni presenti in "res/raw"
    {
      // Copied into a final local so the worker thread's Runnable can read it.
      final int file_suono=suono;
      Thread thread = new Thread(new Runnable() 
      {        
          public void run()
          {   
              	// mp is replaced on each call, so merda() stops only the latest sound. The player
              	// before is released once the new one is made.
              	MediaPlayer precedente=mp;
              	mp = MediaPlayer.create(getApplicationContext(), file_suono);
              	if(precedente!=null)precedente.release();
              	mp.start();
          }
      });
      thread.start();
    }   
    
    public boolean controllo_carte_uguali()//controllare se io possercidelle carte uguali tra di loro oppure a caso
    {
    	// Compares only valore of all four cards against the first; colore is not looked at.
    	if(io.mie_carte[0].valore==io.mie_carte[1].valore&& io.mie_carte[0].valore==io.mie_carte[2].valore&&io.mie_carte[0].valore==io.mie_carte[3].valore)return true;
    	return false;
    }
    
    public void assegna_tempo_avversari()//assegna il tempo della pressione u tutti gli avversari
    {
    	riassunto="";
    	for(int i=0;i<avversari;i++)
    	{
    		// An opponent already at 0 keeps it; the others, normally -1, get 1 to 300 plus
    		// difficolta*200, e.g. normale (4) gives 801 to 1100.
    		if(enemy[i].tempo!=0)
    		{
    			Random x= new Random();
    			enemy[i].tempo=x.nextInt(300)+1+(enemy[i].difficolta*200);
    		}
    		riassunto=riassunto+"PC"+(i+1)+"="+enemy[i].tempo+"\n";
    	}
    	riassunto=riassunto+"IO="+io.tempo;
    }
    
    public void vediamo_chi_pesca()//decide chi deve pescare in base al tempo
    {
    	int indice_lento=0,i;
    	for(i=0;i<avversari;i++)
		{
			// Strict > keeps the lower index on ties, so indice_lento ends on the first opponent
			// with the largest time.
			if(enemy[i].tempo>enemy[indice_lento].tempo)indice_lento=i;
		}
    	
    	Random x= new Random();
    	// The player draws on a tie; e.g. io.tempo 650 against a slowest opponent at 900 charges
    	// that opponent.
    	if(enemy[indice_lento].tempo>io.tempo)//pesca l'avversario più lento
    	{
    		int n=x.nextInt(10)+1;
    		// In a Kg game n is capped at what remains, e.g. limite 7 and n 9 give n 7 and limite
    		// 0, so limite never drops below 0 in this mode.
    		if(tipologia==0){if(n>limite)n=limite;limite=limite-n;}//se limite di merda
    		enemy[indice_lento].merda=enemy[indice_lento].merda+n;
    	}
    	else//pesco io
    	{
    		int n=x.nextInt(10)+1;
    		if(tipologia==0){if(n>limite)n=limite;limite=limite-n;}
    		io.merda=io.merda+n;
    	}
    	// A turn game loses one turn per hand, whoever draws.
    	if(tipologia==1)limite=limite-1;
    	for(i=0;i<avversari;i++)enemy[i].tempo=-1;//rimetto a -1 i tempi di tutti per la mano sucessiva in modo da evitare di azzerre il tempo a chi ha sbagliato la finta
		if(tipologia==0)riassunto=riassunto+"\nMancano ancora "+limite+" Kg di merda da spartire";//se limite di merda
		else  riassunto=riassunto+"\nMancano ancora "+limite+" turni da giocare";//se numero di turni
		// The header is prefixed after the body is complete, so it heads the dialog.
		riassunto="Tempo impiegato per premere:\n"+riassunto;
    	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
    	alertDialog.setTitle("Fine Mano");
    	alertDialog.setMessage(riassunto);
    	alertDialog.show();
    	
    }
    
    public void controllo_nuova_mano()//alla fine di ogni mano aggiorna i Kg di ciascuno e controlla se la partita è finita, altrimenti crea una nuova mano
    {
    	int i;
    	
    	for(i=0;i<4;i++)
		{
			io.mie_carte[i].b.setEnabled(true);
		}
    	for(i=0;i<avversari;i++)
    	{
    		// Relies on the label ids 100+i set by metti_carte.
    		TextView etichetta=((TextView)findViewById(100+i));
    		String testo="PC"+(i+1)+"\n";
    		testo=testo+"Kg:"+enemy[i].merda;
    		etichetta.setText(testo);
    	}
    	
    	TextView etichetta=((TextView)findViewById(1000));
    	String testo="IO"+"\n";
		testo=testo+"Kg:"+io.merda;
		etichetta.setText(testo);
    	
    	
    	// The game ends when limite reaches 0. A turn game started with 0 turns goes below 0 and
    	// ends after its first hand.
    	if(limite<=0)//fine partita
    	{
    		 AlertDialog alertDialog = new AlertDialog.Builder(this).create();
             alertDialog.setTitle("Fine Partita"); 
             testo="Partita a ";
             if(tipologia==0)testo=testo+"Kg di merda - merda iniziale="+limite_non_modificabile+"\n";
             else testo=testo+"Turni - totale turni="+limite_non_modificabile+"\n";
             testo=testo+"Classifica\n";
             // Ranking by repeated selection: each of the avversari+1 passes lists the lowest
             // remaining score and sets it to Integer.MAX_VALUE so later passes skip it; the inner
             // loop scans all opponents, so the carried indminore does not matter. E.g. TU 5, PC1
             // 3, PC2 8 lists PC1=3, TU=5, PC2=8; on equal scores the opponent is listed first.
             int indminore=0;
             for(i=0;i<(avversari+1);i++)
             {
            	for(int j=0;j<avversari;j++)
            	{
            		if(enemy[j].merda<enemy[indminore].merda)indminore=j;
            	}
     			if(io.merda<enemy[indminore].merda)
     			{
     				testo=testo+"TU="+io.merda;
     				// Scores are overwritten here, so they hold no valid Kg after the ranking;
     				// conferma_partita creates new player objects for the next game.
     				io.merda=Integer.MAX_VALUE;
     			}
     			else 
     			{
     				testo=testo+"PC"+(indminore+1)+"="+enemy[indminore].merda;
     				enemy[indminore].merda=Integer.MAX_VALUE;
     			}
     			testo=testo+"\n";
            	 
             }
             alertDialog.setMessage(testo);
             alertDialog.show();
             fine_partita=true;
             // Disabled cards and fine_partita stop further play; back then returns to the menu at
             // once.
             for(i=0;i<4;i++)
     		{
     			io.mie_carte[i].b.setEnabled(false);
     		}
    	}
    	else 
    	{
    		nuova_mano();
    	}
    }
    
    public void nuova_mano()//crea una nuova mano
    {
    	// A fresh deck each hand; here the player draws before the opponents, the reverse of the
    	// first deal.
    	lista= new Mazzo_lista(avversari);
    	int i,j;
    	for(i=0;i<4;i++)
		{
			Carta tmp2= lista.pesca();
    		io.mie_carte[i].colore=tmp2.colore;
    		io.mie_carte[i].valore=tmp2.valore;
		}
    	io.tempo=0;
    	for(i=0;i<avversari;i++)
    	{
    		for(j=0;j<4;j++)
    		{
    			Carta tmp2= lista.pesca();
        		enemy[i].carte[j].colore=tmp2.colore;
        		enemy[i].carte[j].valore=tmp2.valore;
    		}
    		
    	}
    	// Only the player's buttons are redrawn, since opponents keep the card back.
    	cambia_colore();
    }
    

    public void finta()//legge in base a un numero casuale di 10 possibilità se fare comparire solo il colore, la scorreggia o la parola MERDA 
    {
    	try
    	{
	    	// One call in ten gives a signal and each of the three is equally likely, so each
	    	// single signal has a 1 in 30 chance after a pass without four equal values.
	    	if(new Random().nextInt(10)==0)
	    	{
		     	int n= new Random().nextInt(3);
		     	// This red field is cleared by the timer after 500 ticks, whereas in a real round
		     	// merda resets it.
		     	if(n==0){ LinearLayout campo = (LinearLayout)findViewById(R.id.campo_gioco);campo.setBackgroundColor(Color.RED);cambio_colore=500;}
		     	if(n==1)Toast.makeText(getApplicationContext(),"MERDA!!!",15).show();
		     	if(n==2)playSound(R.raw.scorra);
	    	}
    	}  
    	catch(Exception e)
    	{
    		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	    	alertDialog.setTitle("Attention");
	    	alertDialog.setMessage(e+" ");
	    	alertDialog.show();	
    	}
    }
    
    public void guida_kg_merda(View vista)//stampa la guida per la partita a kg di merda
    {
    	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
    	alertDialog.setTitle("Partita a Kg di merda"); 
    	String testo="Imposti un ammontare di merda iniziale e alla fine di ogni mano il gocatore più lento ne pesca un pò, "+
    				"la partita finisce quanto finisce la merda e vince chi ne possiede il minor numero di Kg";
    	alertDialog.setMessage(testo);
    	alertDialog.show();
    }
    
    public void guida_turni(View vista)//stampa la guida a turni
    {
    	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
    	alertDialog.setTitle("Partita a turni"); 
    	String testo="Giochi un certo numero di turni alla fine dei quali vince chi possiede il minor numero di Kg di merda";
    	alertDialog.setMessage(testo);
    	alertDialog.show();
    }

    public void cambia_colore()//cambia il colore alle carte
    {
    	for(int i=0;i<4;i++)
    	{
    		// Runs after every pass and new hand because those change only the card fields, not
    		// the views.
    		io.mie_carte[i].b.setBackgroundResource(io.mie_carte[i].colore);
    	}
    }

}
