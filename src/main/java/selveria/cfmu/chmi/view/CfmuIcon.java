/*
 * Renders small square icons on demand. getCFMUIcon turns a type code and a size index into a new
 * transparent ARGB BufferedImage and draws one vector symbol into it with Java2D. It first writes
 * the chosen pixel size into the static DOUBLEWIDTH and DOUBLEHEIGHT fields, then sets a
 * round-capped stroke scaled to that size, turns on antialiasing, sets the caller's color and
 * calls one private paint method per type. Every paint method places its geometry as fractions of
 * those two fields, mostly in sixteenths, so the same drawing scales to any size but must run only
 * after the fields are assigned. Symbols with both an outline and a fill go through drawFilled,
 * which fills with the optional Paint and then strokes the outline in the caller's color.
 */
package selveria.cfmu.chmi.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Holds only static members: integer codes, size tables and painters that share the two size
 * fields. A caller asks getCFMUIcon for an image and never makes an instance.
 */
public class CfmuIcon {




/**
 * Symbol codes are the values the switch in getCFMUIcon matches on. PTGENERATED is 40, out of
 * sequence with its neighbours, and TWOEXITINGPLANEUPDOWN is 39, so a new code must not reuse
 * either value.
 */
public final static int AD = 0;
public final static int ADH = 1;
public final static int ADNA = 2;
public final static int PWP = 3;
public final static int NVAILS = 4;
public final static int NVADME = 5;
public final static int NVAILSDME = 6;
public final static int NVATACAN = 7;
public final static int NVANDB = 8;
public final static int NVANDBDME = 9;
public final static int NVANDBTACAN = 10;
public final static int PTTRANSITION = 11;
public final static int PTDIRECT_SPLIT =12;
public final static int PTVECTOR = 13;
public final static int PTGENERATED = 40;
public final static int NVAVOR = 14;
public final static int NVAVORDME = 15;
public final static int NVAVORDMENDB = 16;
public final static int NVAVORTAC = 17;
public final static int PT=18;
public final static int DESCENDINGPLANELEFTUP=19;
public final static int TWODESCENDINGPLANEUPDOWN=20;
public final static int ASCENDINGPLANERIGHTUP=21;
public final static int TWOASCENDINGPLANEUPDOWN=22;
public final static int ASCENDINGDESCENDINGPLANEUP=23;
public final static int ASCENDINGDESCENDINGPLANEUPDOWN=24;
public final static int CROSSINGPLANEMIDDLE=25;
public final static int TWOCROSSINGPLANEUPDOWN=26;
public final static int TWOCROSSINGBORDERPLANEUPDOWN=27;
public final static int CIRCLE = 28;
public final static int BAR = 29;
public final static int RS_ENTRY = 30;
public final static int RS_EXIT = 31;
public final static int RS_PT_ENTRY = 32;
public final static int RS_PT_EXIT = 33;
public final static int RS_DCT_ENTRY = 34;
public final static int RS_DCT_EXIT = 35;
public final static int AS_ENTRY = 36;
public final static int AS_EXIT = 37;
public final static int IAF = 38;
public final static int TWOEXITINGPLANEUPDOWN = 39;

/**
 * Button-style icon codes start at 100, so they are kept apart from the symbol codes above.
 */
public final static int COLOR = 100;
public final static int SEND = 101;
public final static int RESET = 102;
public final static int SHIFT = 103;
public final static int PROPOSAL = 104;
public final static int POOL = 105;
public final static int NEXT = 106;
public final static int PREVIOUS = 107;
public final static int GRAPH = 108;
public final static int SHIFT_NEXT = 109;
public final static int SHIFT_PREVIOUS = 110;


/**
 * The SIZE codes are indexes into imageSize and strokeSize, not pixel counts. For example SIZE16
 * is 2 and selects imageSize[2] = 16 pixels and strokeSize[2] = 1.0.
 */
public final static int SIZE8 = 0;
public final static int SIZE12 = 1;
public final static int SIZE16 = 2;
public final static int SIZE24 = 3;
public final static int SIZE32 = 4;
public final static int SIZE40 = 5;
public final static int SIZE48 = 6;
public final static int SIZE56 = 7;
public final static int SIZE64 = 8;


/**
 * Horizontal shifts, in sixteenths of the width, passed to the plane glyph painters. A glyph spans
 * about five sixteenths, so RIGHT = 9 moves it to x 9..14 and MIDDLE = 5 to x 5..10.
 */
public final static int LEFT = 0;
public final static int RIGHT = 9;
public final static int MIDDLE = 5;

/**
 * Vertical shifts in sixteenths of the height. DOWN = 10 moves a glyph drawn at y 0..5 down to y
 * 10..15.
 */
public final static int UP = 0;
public final static int DOWN = 10;

/**
 * Pixel edge lengths indexed by the SIZE codes. Icons are always square, because the same entry
 * sets both width and height.
 */
public final static int[] imageSize = {8,12,16,24,32,40,48,56,64};
/**
 * Stroke widths indexed by the SIZE codes. Each one is the matching imageSize divided by 16, for
 * example 32 / 16 = 2.0, so lines stay in proportion at every size.
 */
public final static float[] strokeSize = {0.5f,0.75f,1.0f,1.5f,2.0f,2.5f,3.0f,3.5f,4.0f};
/**
 * Current icon height in pixels, read by every painter. getCFMUIcon overwrites it on each call,
 * and it holds 16 before the first call.
 */
private static double DOUBLEHEIGHT = 16;
/**
 * Current icon width in pixels. getCFMUIcon sets it together with DOUBLEHEIGHT from the same
 * imageSize entry.
 */
private static double DOUBLEWIDTH = 16;
/**
 * Its alpha is 0, so anything filled with it stays see-through. It serves as the background and as
 * the default interior paint.
 */
public final static Color transparentColor = new Color(225,225,255,0);
/**
 * Light grey at alpha 100, used for the ring around the NDB-style symbols, so whatever lies
 * beneath the icon shows through the ring.
 */
public final static Color NDBColor = new Color(230,230,230,100);

 /**
  * Draws in black with a transparent interior, by passing null paint to the full overload.
  */
 public static Image getCFMUIcon(int type,int size){
 	return getCFMUIcon(type,size,Color.black,null);
 }
 /**
  * Draws in the given color with a transparent interior.
  */
 public static Image getCFMUIcon(int type,int size,Color col){
 	return getCFMUIcon(type,size,col,null);
 }
 /**
  * col becomes the stroke and outline color, and paint fills the interiors of the shapes drawn by
  * drawFilled. Some painters ignore paint, and the button icons use col as their fill instead.
  */
 public static Image getCFMUIcon(int type,int size,Color col,Paint paint){

 	// A null paint becomes the fully transparent color, so symbols drawn through drawFilled show
 	// only their outline.
 	if(paint == null){paint=transparentColor;}
 	// These two assignments must come before any painter runs, because the painters read the
 	// fields directly. A size index outside 0..8 throws ArrayIndexOutOfBoundsException here,
 	// before any image exists.
 	DOUBLEWIDTH = imageSize[size];
 	DOUBLEHEIGHT = imageSize[size];
	// Create a buffered image in which to draw 
     BufferedImage img = new BufferedImage((int)(DOUBLEWIDTH),(int)(DOUBLEHEIGHT),BufferedImage.TYPE_INT_ARGB);

     // Create a Graphics2D object by which we can draw into the buffered image
     Graphics2D g = (Graphics2D)img.getGraphics();
	// Fills the whole canvas with the zero-alpha color, so every pixel a painter leaves untouched
	// stays transparent in the returned image.
	g.setPaint(transparentColor);
	g.fill(new Rectangle(0,0,(int)DOUBLEWIDTH,(int)DOUBLEHEIGHT));
	// The default stroke is kept so the COLOR case can go back to it for its one-pixel grid lines.
	Stroke oldStr= g.getStroke();
	// The width comes from the size index. Round caps soften the ends of the short tick lines, and
	// bevel joins keep the corners of the polygons blunt.
	Stroke str = new BasicStroke(strokeSize[size],BasicStroke.CAP_ROUND,BasicStroke.JOIN_BEVEL);
	g.setStroke(str);
	// Antialiasing matters because most coordinates fall on fractional pixels, for example 12/32
	// of 16 = 6 but 1/16 of 12 = 0.75.
	g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			     RenderingHints.VALUE_ANTIALIAS_ON);
	// col becomes the current paint. drawFilled and the painters that save and restore the color
	// rely on this being the caller's outline color.
	g.setPaint(col);
	
	// A type that matches no case leaves the image blank but still returns it at the requested
	// size.
	switch(type){
		case AD:
			paintAD(g,paint);
			break;
		case ADH:
			paintADH(g,paint);
			break;
		case ADNA:
			paintADNA(g,paint);
			break;
		case PWP:
			paintPWP(g,paint);
			break;
		case NVAILS:
			paintNVAILS(g,paint);
			break;
		case NVADME:
			paintNVADME(g,paint);
			break;
		case NVAILSDME:
			paintNVAILSDME(g,paint);
			break;
		case NVATACAN:
			paintNVATACAN(g,paint);
			break;
		 // The NDB cases draw a translucent grey ring before the main shape, so the ring stays
		 // behind the outline.
		 case NVANDB:
		 	paintNVANDB(g,paint);
		 	break;
		 case NVANDBDME:
		 	paintNVANDBDME(g,paint);
		 	break;
		 case NVANDBTACAN:
		 	paintNVANDBTACAN(g,paint);
		 	break;
		 // Transition points draw four edge ticks around the same diamond that the two cases below
		 // draw on its own.
		 case PTTRANSITION:
		 	paintPTTRN(g);
		 	break;
		 // PTDIRECT_SPLIT and PTVECTOR produce identical images.
		 case PTDIRECT_SPLIT:
		 	paintDiamond(g);
		 	break;
		 case PTVECTOR:
		 	paintDiamond(g);
		 	break;
		case PTGENERATED:
		 	paintPTGENERATED(g,paint);
		 	break;
		case NVAVOR:
			paintNVAVOR(g,paint);
			break;
		case NVAVORDME:
			paintNVAVORDME(g,paint);
			break;
		case NVAVORDMENDB:
			paintNVAVORDMENDB(g,paint);
			break;
		case NVAVORTAC:
			paintNVAVORTAC(g,paint);
			break;
		case PT:
			paintPT(g,paint);
			break;
		// The plane cases combine one or two glyphs. LEFT/UP puts a glyph in the top-left corner,
		// and RIGHT/DOWN puts one near the bottom-right.
		case DESCENDINGPLANELEFTUP:
			paintDESCENDING(g,LEFT,UP);
			break;
		case TWODESCENDINGPLANEUPDOWN:
			paintDESCENDING(g,LEFT,UP);
			paintDESCENDING(g,RIGHT,DOWN);
			break;
		case ASCENDINGPLANERIGHTUP :
			paintASCENDING(g,RIGHT,UP);
			break;
		case TWOASCENDINGPLANEUPDOWN :
			paintASCENDING(g,LEFT,UP);
			paintASCENDING(g,RIGHT,DOWN);
			break;
		case ASCENDINGDESCENDINGPLANEUP :
			paintASCENDING(g,RIGHT,UP);
			paintDESCENDING(g,LEFT,UP);
			break;
		case ASCENDINGDESCENDINGPLANEUPDOWN :
			paintASCENDING(g,RIGHT,UP);
			paintDESCENDING(g,LEFT,DOWN);
			break;
		// MIDDLE used for both shifts puts a single glyph at x 5..10 and y 5..9 sixteenths.
		case CROSSINGPLANEMIDDLE :
			paintCROSSING(g,MIDDLE,MIDDLE);
			break;
		// The second call passes DOWN (10) as the x shift and RIGHT (9) as the y shift, so this
		// glyph sits at x 10..15 and y 9..13 sixteenths.
		case TWOCROSSINGPLANEUPDOWN :
			paintCROSSING(g,LEFT,UP);
			paintCROSSING(g,DOWN,RIGHT);
			break;
		// Same two glyphs as the case above, plus two vertical border lines at x 5/16 and 15/16.
		case TWOCROSSINGBORDERPLANEUPDOWN :
			paintCROSSING(g,LEFT,UP);
			paintCROSSING(g,DOWN,RIGHT);
			paintCROSSINGBORDER(g);
			break;
		case CIRCLE :
			paintCircle(g);
			break;
		case BAR :
			paintBar(g);
			break;
		case RS_ENTRY:
			paintRestrictionEntry(g);
			break;
		case RS_EXIT:
			paintRestrictionExit(g);
			break;
		case RS_PT_ENTRY:
			paintProfileTuningRestrictionEntry(g);
			break;
		case RS_PT_EXIT:
			paintProfileTuningRestrictionExit(g);
			break;
		case RS_DCT_ENTRY:
			paintDctLimitRestrictionEntry(g);
			break;
		case RS_DCT_EXIT:
			paintDctLimitRestrictionExit(g);
			break;
		case AS_ENTRY:
			paintAirspaceEntry(g);
			break;
		case AS_EXIT:
			paintAirspaceExit(g);
			break;
		case IAF:
			paintIAF(g);
			break;	
			
		// The glyphs use the same argument order as the crossing pair, so the second sits at x
		// 10..15 and y 9..14. Two horizontal border lines at y 0 and 9/16 are added.
		case TWOEXITINGPLANEUPDOWN :
			paintEXITING(g,LEFT,UP);
			paintEXITING(g,DOWN,RIGHT);
			paintCROSSINGBORDERHORIZONTAL(g);
			break;		
		// Goes back to the default stroke before drawing, so the grid lines of the color palette
		// are not drawn with the scaled stroke.
		case COLOR :
			g.setStroke(oldStr);
			paintCOLOR(g);
			break;
		case SEND:
			paintSEND(g);
			break;
		case RESET:
			paintRESET(g);
			break;
		// The size index is passed on because this painter builds its own thicker stroke from
		// strokeSize.
		case SHIFT:
			paintSHIFT(g,size);
			break;
		case PROPOSAL:
			paintPROPOSAL(g);
			break;
		case POOL:
			paintPOOL(g,size);
			break;		
		case NEXT:
			paintNEXT(g);
			break;
		case PREVIOUS:
			paintPREVIOUS(g);
			break;
		case GRAPH:
			paintGRAPH(g);
			break;		
		case SHIFT_NEXT:
			paintSHIFT_NEXT(g);
			break;
		case SHIFT_PREVIOUS:
			paintSHIFT_PREVIOUS(g);
			break;							
	}


	// Clean up
	g.dispose();

	// The image comes back fresh on every call. Nothing is cached, so two calls with the same
	// arguments give two separate but identical images.
	return img;

 }
 
 /**
  * Four ticks, one eighth long, run inward from the middle of each edge, around a filled circle
  * inset by one eighth. At 16 px the ticks end at 2 and 14 and the circle starts at (2, 2).
  */
 private static void paintAD(Graphics2D g, Paint paint){
 	 Line2D line = new Line2D.Double(0,DOUBLEHEIGHT/2.0,DOUBLEWIDTH/8.0,DOUBLEHEIGHT/2.0);
	  g.draw(line);
	  line = new Line2D.Double(DOUBLEWIDTH/2.0,0,DOUBLEWIDTH/2.0,DOUBLEHEIGHT/8.0);
	  g.draw(line);
	  line = new Line2D.Double(DOUBLEWIDTH*7.0/8.0,DOUBLEHEIGHT/2.0,DOUBLEWIDTH,DOUBLEHEIGHT/2.0);
	  g.draw(line);
	  line = new Line2D.Double(DOUBLEWIDTH/2.0,DOUBLEHEIGHT*7.0/8.0,DOUBLEWIDTH/2.0,DOUBLEHEIGHT);
	  g.draw(line);    
	  // Width and height are 6/8 of the size minus 1/size. At 16 px that is 12 - 0.0625 = 11.9375,
	  // so the circle ends just short of 14.
	  Ellipse2D ellipse = new Ellipse2D.Double(DOUBLEWIDTH/8.0,DOUBLEHEIGHT/8.0,(DOUBLEWIDTH*6.0/8.0)-1.0/DOUBLEWIDTH,(DOUBLEHEIGHT*6.0/8.0)-1.0/DOUBLEHEIGHT);
	  drawFilled(ellipse,paint,g);	
 	
 }
  
  /**
   * Square inset by one sixteenth on each side. At 16 px it starts at (1, 1) and is 14 - 0.0625
   * pixels wide.
   */
  private static void paintPT(Graphics2D g,Paint paint){
    	Rectangle2D rec = new Rectangle2D.Double(DOUBLEWIDTH/16.0,DOUBLEHEIGHT/16.0,
    									 (DOUBLEWIDTH*14.0/16.0)-1.0/DOUBLEWIDTH,
    									 (DOUBLEHEIGHT*14.0/16.0)-1.0/DOUBLEHEIGHT);

    	drawFilled(rec,paint,g);    	
    	
  }
  
  /**
   * Smaller centred square: it starts at a quarter of the size and is half as wide, so at 16 px it
   * covers 4..12 on both axes.
   */
  private static void paintPTGENERATED(Graphics2D g,Paint paint){
    	Rectangle2D rec = new Rectangle2D.Double(DOUBLEWIDTH/4.0,DOUBLEHEIGHT/4.0,
    									 (DOUBLEWIDTH/2.0),
    									 (DOUBLEHEIGHT/2.0));

    	drawFilled(rec,paint,g);
  	
  }
 
  /**
   * Draws an H inside the circle. The uprights sit at 12/32 and 20/32 of the width, which at 16 px
   * is x = 6 and about 10, and run from y 6 to 10, joined by a crossbar at half height.
   */
  private static void paintADH(Graphics2D g,Paint paint){
 	
 	 // These lines are drawn before the circle, so drawFilled paints the interior over them when
 	 // paint is opaque.
 	 Line2D line = new Line2D.Double(DOUBLEWIDTH*12.0/32.0,DOUBLEHEIGHT*12.0/32.0,DOUBLEWIDTH*12.0/32.0,DOUBLEHEIGHT*20.0/32.0);
 	 g.draw(line);
 	 line = new Line2D.Double(DOUBLEWIDTH*12.0/32.0,DOUBLEHEIGHT/2.0,DOUBLEWIDTH*20.0/32.0-1.0/DOUBLEWIDTH,DOUBLEHEIGHT/2.0);
 	 g.draw(line);
 	 line = new Line2D.Double(DOUBLEWIDTH*20.0/32.0-1.0/DOUBLEWIDTH,DOUBLEHEIGHT*12.0/32.0,DOUBLEWIDTH*20.0/32.0-1.0/DOUBLEWIDTH,DOUBLEHEIGHT*20.0/32.0);
 	 g.draw(line);
 	 Ellipse2D ellipse = new Ellipse2D.Double(DOUBLEWIDTH/8.0,DOUBLEHEIGHT/8.0,
 	 								(DOUBLEWIDTH*6.0/8.0)-1.0/DOUBLEWIDTH,
 	 								(DOUBLEHEIGHT*6.0/8.0)-1.0/DOUBLEHEIGHT);
 	 drawFilled(ellipse,paint,g);

  }

  /**
   * Plain circle with the same inset as paintAD. Here the width is reduced by a whole pixel and
   * the height by 1/DOUBLEHEIGHT.
   */
  private static void paintADNA(Graphics2D g,Paint paint){
 	 Ellipse2D ellipse = new Ellipse2D.Double(DOUBLEWIDTH/8.0,DOUBLEHEIGHT/8.0,
 	 								(DOUBLEWIDTH*6.0/8.0)-1,
 	 								(DOUBLEHEIGHT*6.0/8.0)-1.0/DOUBLEHEIGHT);
 	 drawFilled(ellipse,paint,g);
  }

  /**
   * Triangle with its apex at the top centre and its base one sixteenth above the bottom edge,
   * corners one sixteenth in from each side.
   */
  private static void paintPWP(Graphics2D g,Paint paint){
 	 GeneralPath genP = new GeneralPath();
     genP.moveTo((float)(DOUBLEWIDTH/2.0),(float)(DOUBLEHEIGHT/16.0));
	 genP.lineTo((float)(DOUBLEWIDTH*15.0/16.0),(float)(DOUBLEHEIGHT*15.0/16.0));
	 genP.lineTo((float)(DOUBLEWIDTH/16.0),(float)(DOUBLEHEIGHT*15.0/16.0));
	 genP.closePath();
	 drawFilled(genP,paint,g);
  }

  /**
   * A large circle inset by one sixteenth, then a centre circle one eighth across. At 16 px the
   * centre circle sits at (7, 7) with size 2.
   */
  private static void paintNVAILS(Graphics2D g,Paint paint){
 	 Ellipse2D ellipse = new Ellipse2D.Double(DOUBLEWIDTH/16.0,DOUBLEHEIGHT/16.0,
 	 								 (DOUBLEWIDTH*14.0/16.0)-1.0/DOUBLEWIDTH,
 	 								 (DOUBLEHEIGHT*14.0/16.0)-1.0/DOUBLEHEIGHT);

 	 drawFilled(ellipse,paint,g);
 	 // The centre circle is only stroked, never filled, so it keeps the caller's color whatever
 	 // paint fills the outer shape.
 	 ellipse = new Ellipse2D.Double(DOUBLEWIDTH/2.0-DOUBLEWIDTH/16.0,DOUBLEHEIGHT/2.0-DOUBLEHEIGHT/16.0,DOUBLEWIDTH/8.0,DOUBLEHEIGHT/8.0);
 	 g.draw(ellipse);
  }

  /**
   * Same layout as paintNVAILS, with the outer circle replaced by a square of the same inset.
   */
  private static void paintNVADME(Graphics2D g,Paint paint){
  	Rectangle2D rec = new Rectangle2D.Double(DOUBLEWIDTH/16.0,DOUBLEHEIGHT/16.0,
    									(DOUBLEWIDTH*14.0/16.0)-1.0/DOUBLEWIDTH,
    									(DOUBLEHEIGHT*14.0/16.0)-1.0/DOUBLEHEIGHT);
  	drawFilled(rec,paint,g);
 	 
 	 Ellipse2D ellipse = new Ellipse2D.Double(DOUBLEWIDTH/2.0-DOUBLEWIDTH/16.0,DOUBLEHEIGHT/2.0-DOUBLEHEIGHT/16.0,DOUBLEWIDTH/8.0,DOUBLEHEIGHT/8.0);
 	 g.draw(ellipse);
  }

  /**
   * The outer circle minus the inner circle makes a ring, which is filled with NDBColor while the
   * caller's color is held in c. The color is then restored, and the inner circle goes through
   * drawFilled.
   */
  private static void paintNVANDB(Graphics2D g,Paint paint){

 	  // getColor returns col here because getCFMUIcon set the paint to that Color. Without
 	  // restoring it, the shapes drawn afterwards would be outlined in grey.
 	  Color c = g.getColor();
 	  g.setColor(NDBColor);
 	  Ellipse2D ellipse = new Ellipse2D.Double(0,0,DOUBLEWIDTH-1.0/ DOUBLEWIDTH,DOUBLEHEIGHT-1.0/ DOUBLEHEIGHT);
 	  Ellipse2D rec = new Ellipse2D.Double(DOUBLEWIDTH/4.0,DOUBLEHEIGHT/4.0,
 	 								(DOUBLEWIDTH/2.0)-1.0/DOUBLEWIDTH,
 	 								(DOUBLEHEIGHT/2.0)-1.0/DOUBLEHEIGHT);
 	  // Removing the inner circle from the area keeps the grey from stacking under the interior
 	  // fill that follows.
 	  Area s = new Area(ellipse);
 	  s.subtract(new Area(rec));
 	  g.fill(s);
 	   
 	  g.setColor(c);
 	   	   	  
 	  drawFilled(rec,paint,g);
 	  rec = new Ellipse2D.Double(DOUBLEWIDTH/2.0-DOUBLEWIDTH/16.0,DOUBLEHEIGHT/2.0-DOUBLEHEIGHT/16.0,DOUBLEWIDTH/8.0,DOUBLEHEIGHT/8.0);
 	  g.draw(rec); 	   

  }


  /**
   * The ring is a full-size circle minus a square inset by one eighth, so the grey shows only in
   * the four curved segments outside the square. Inside the square come a stroked middle circle
   * and the centre circle.
   */
  private static void paintNVANDBDME(Graphics2D g,Paint paint){

 	  Color c = g.getColor();
 	  g.setColor(NDBColor);
 	  Ellipse2D ellipse = new Ellipse2D.Double(0,0,DOUBLEWIDTH-1.0/ DOUBLEWIDTH,DOUBLEHEIGHT-1.0/ DOUBLEHEIGHT);
 	  Rectangle2D rec = new Rectangle2D.Double(DOUBLEWIDTH/8.0,DOUBLEHEIGHT/8.0,
 	 								(DOUBLEWIDTH*12.0/16.0)-1.0/DOUBLEWIDTH,
 	 								(DOUBLEHEIGHT*12.0/16.0)-1.0/DOUBLEHEIGHT);
 	  Area s = new Area(ellipse);
 	  s.subtract(new Area(rec));
 	  g.fill(s);
 	   
 	  g.setColor(c);
 	   	   	  
 	  drawFilled(rec,paint,g);
 	  Ellipse2D mEllipse = new Ellipse2D.Double(DOUBLEWIDTH/4.0,DOUBLEHEIGHT/4.0,
 	 								(DOUBLEWIDTH/2.0)-1.0/DOUBLEWIDTH,
 	 								(DOUBLEHEIGHT/2.0)-1.0/DOUBLEHEIGHT);
 	  g.draw(mEllipse);
 	  Ellipse2D sEllipse = new Ellipse2D.Double(DOUBLEWIDTH/2.0-DOUBLEWIDTH/16.0,DOUBLEHEIGHT/2.0-DOUBLEHEIGHT/16.0,DOUBLEWIDTH/8.0,DOUBLEHEIGHT/8.0);
 	  g.draw(sEllipse); 
 	   

  }

  /**
   * Square inset by 1/64 per side, nearly the full icon, with a stroked circle inset by one eighth
   * and the centre circle. Only the square receives the interior paint.
   */
  private static void paintNVAILSDME(Graphics2D g,Paint paint){

 	 Rectangle2D rec = new Rectangle2D.Double(DOUBLEWIDTH/64.0,DOUBLEHEIGHT/64.0,
 	 								 (DOUBLEWIDTH*63.0/64.0)-1.0/DOUBLEWIDTH,
 	 								 (DOUBLEHEIGHT*63.0/64.0)-1.0/DOUBLEHEIGHT);
 	 drawFilled(rec,paint,g);
 	 Ellipse2D ellipse = new Ellipse2D.Double(DOUBLEWIDTH/8.0,DOUBLEHEIGHT/8.0,
 	 								(DOUBLEWIDTH*6.0/8.0)-1.0/DOUBLEWIDTH,
 	 								(DOUBLEHEIGHT*6.0/8.0)-1.0/DOUBLEHEIGHT);
 	 g.draw(ellipse);
 	 ellipse = new Ellipse2D.Double(DOUBLEWIDTH/2.0-DOUBLEWIDTH/16.0,DOUBLEHEIGHT/2.0-DOUBLEHEIGHT/16.0,DOUBLEWIDTH/8.0,DOUBLEHEIGHT/8.0);
 	 g.draw(ellipse);
  }

  /**
   * Hexagon with flat top and bottom edges from 1/4 to 3/4 of the width and side points at 1/16
   * and 15/16. At 16 px the vertices are (4,1), (12,1), (15,8), (12,15), (4,15) and (1,8), less
   * the small 1/size offsets.
   */
  private static void paintNVAVOR(Graphics2D g,Paint paint){

 	 GeneralPath genP = new GeneralPath();
	 genP.moveTo((float)(DOUBLEWIDTH/4.0),(float)(DOUBLEHEIGHT/16.0));
 	 genP.lineTo((float)(DOUBLEWIDTH*0.75-1.0/DOUBLEWIDTH),(float)(DOUBLEHEIGHT/16.0));
 	 genP.lineTo((float)(DOUBLEWIDTH*15.0/16.0-1.0/DOUBLEWIDTH),(float)(DOUBLEHEIGHT/2.0));
 	 genP.lineTo((float)(DOUBLEWIDTH*0.75-1.0/DOUBLEWIDTH),(float)(DOUBLEHEIGHT*15.0/16.0-1.0/DOUBLEHEIGHT));
 	 genP.lineTo((float)(DOUBLEWIDTH/4.0),(float)(DOUBLEHEIGHT*15.0/16.0-1.0/DOUBLEHEIGHT));
 	 genP.lineTo((float)(DOUBLEWIDTH/16.0),(float)(DOUBLEHEIGHT/2.0));
 	 genP.closePath();
 	 drawFilled(genP,paint,g);

 	 Ellipse2D ellipse = new Ellipse2D.Double(DOUBLEWIDTH/2.0-DOUBLEWIDTH/16.0,DOUBLEHEIGHT/2.0-DOUBLEHEIGHT/16.0,DOUBLEWIDTH/8.0,DOUBLEHEIGHT/8.0);
 	 g.draw(ellipse);


  }

  /**
   * Draws the filled square first, then four diagonals that cut its corners off, so the hexagon of
   * paintNVAVOR shows inside the square. The centre circle goes last.
   */
  private static void paintNVAVORDME(Graphics2D g,Paint paint){



 	 Rectangle2D rec = new Rectangle2D.Double(DOUBLEWIDTH/16.0,DOUBLEHEIGHT/16.0,(DOUBLEWIDTH*14.0/16.0)-1.0/DOUBLEWIDTH,(DOUBLEHEIGHT*14.0/16.0)-1.0/DOUBLEHEIGHT);
 	 drawFilled(rec,paint,g);
 	 g.draw(new Line2D.Double((DOUBLEWIDTH/16.0),(DOUBLEHEIGHT/2.0),(DOUBLEWIDTH/4.0),(DOUBLEHEIGHT/16.0)));
 	 g.draw(new Line2D.Double(DOUBLEWIDTH*3.0/4.0,DOUBLEHEIGHT/16.0,(15.0*DOUBLEWIDTH/16.0)-1/DOUBLEWIDTH,DOUBLEHEIGHT/2.0));
 	 g.draw(new Line2D.Double((15.0*DOUBLEWIDTH/16.0)-1/DOUBLEWIDTH,DOUBLEHEIGHT/2.0,DOUBLEWIDTH*3.0/4.0,(15*DOUBLEHEIGHT/16.0)-1/DOUBLEHEIGHT));
 	 g.draw(new Line2D.Double(DOUBLEWIDTH/4.0,(15*DOUBLEHEIGHT/16.0)-1/DOUBLEHEIGHT,(DOUBLEWIDTH/16.0),DOUBLEHEIGHT/2.0));
 	 Ellipse2D ellipse = new Ellipse2D.Double(DOUBLEWIDTH/2.0-DOUBLEWIDTH/16.0,DOUBLEHEIGHT/2.0-DOUBLEHEIGHT/16.0,DOUBLEWIDTH/8.0,DOUBLEHEIGHT/8.0);
 	 g.draw(ellipse);


  }

  /**
   * The ring is a full circle minus a square inset by one eighth, as in paintNVANDBDME. The square
   * then gets four corner-cutting diagonals running from 1/8 to 3/8 and 5/8 to 7/8 of the width,
   * plus the centre circle.
   */
  private static void paintNVAVORDMENDB(Graphics2D g,Paint paint){

 	  Color c = g.getColor();
 	  g.setColor(NDBColor);
 	  Ellipse2D ellipse = new Ellipse2D.Double(0,0,DOUBLEWIDTH-1.0/ DOUBLEWIDTH,DOUBLEHEIGHT-1.0/ DOUBLEHEIGHT);
 	  Rectangle2D rec = new Rectangle2D.Double(DOUBLEWIDTH/8.0,DOUBLEHEIGHT/8.0,
 	 								(DOUBLEWIDTH*12.0/16.0)-1.0/DOUBLEWIDTH,
 	 								(DOUBLEHEIGHT*12.0/16.0)-1.0/DOUBLEHEIGHT);
 	  Area s = new Area(ellipse);
 	  s.subtract(new Area(rec));
 	  g.fill(s);
 	  
 	  g.setColor(c);
 	   	   	  
 	  drawFilled(rec,paint,g);
 	  g.draw(new Line2D.Double(DOUBLEWIDTH/8.0,DOUBLEHEIGHT/2.0,(3*DOUBLEWIDTH/8.0),DOUBLEHEIGHT/8.0));
 	  g.draw(new Line2D.Double((5*DOUBLEWIDTH/8.0),DOUBLEHEIGHT/8.0,(14.0*DOUBLEWIDTH/16.0)-1/DOUBLEWIDTH,DOUBLEHEIGHT/2.0));
 	  g.draw(new Line2D.Double((14.0*DOUBLEWIDTH/16.0)-1/DOUBLEWIDTH,DOUBLEHEIGHT/2.0,(5*DOUBLEWIDTH/8.0),(14*DOUBLEHEIGHT/16.0)-1/DOUBLEHEIGHT));
 	  g.draw(new Line2D.Double((3*DOUBLEWIDTH/8.0),(14*DOUBLEHEIGHT/16.0)-1/DOUBLEHEIGHT,(DOUBLEWIDTH/8.0),DOUBLEHEIGHT/2.0));
 	  Ellipse2D sEllipse = new Ellipse2D.Double(DOUBLEWIDTH/2.0-DOUBLEWIDTH/16.0,DOUBLEHEIGHT/2.0-DOUBLEHEIGHT/16.0,DOUBLEWIDTH/8.0,DOUBLEHEIGHT/8.0);
 	  g.draw(sEllipse);


  }

  /**
   * Three bars are filled in the caller's color, then a hexagon is drawn over them through
   * drawFilled, so an opaque paint hides the parts of the bars inside the hexagon.
   */
  private static void paintNVAVORTAC(Graphics2D g,Paint paint){

 	 // Bottom bar spanning x 1/4..3/4 and the last eighth of the height.
 	 g.fill(new Rectangle2D.Double(DOUBLEWIDTH*4.0/16.0,DOUBLEHEIGHT*7.0/8.0,(DOUBLEWIDTH*4.0/8.0),DOUBLEHEIGHT/8.0));
 	 // Rotating by pi/6 about a point on the top edge turns the upright bar into the upper-left
 	 // arm. The mirrored rotation below does the same about x 12/16 for the right arm.
 	 AffineTransform af = AffineTransform.getRotateInstance(Math.PI/6.0,DOUBLEWIDTH*4.0/16.0,0);
 	 Shape s1 = af.createTransformedShape(new Rectangle2D.Double(DOUBLEWIDTH*4.0/16.0,0,DOUBLEWIDTH/8.0,DOUBLEHEIGHT*4.0/8.0));
 	 g.fill(s1);
 	 af = AffineTransform.getRotateInstance(-Math.PI/6.0,DOUBLEWIDTH*12.0/16.0,0);
 	 s1 = af.createTransformedShape(new Rectangle2D.Double(DOUBLEWIDTH*10.0/16.0,0,DOUBLEWIDTH/8.0,DOUBLEHEIGHT*4.0/8.0));
 	 g.fill(s1);
 	 // Hexagon vertices at 16 px are (4,2), (12,2), (14,5), (10,15), (6,15) and (2,5).
 	 GeneralPath genP = new GeneralPath();
 	 genP.moveTo((float)(DOUBLEWIDTH*4.0/16.0),(float)(DOUBLEHEIGHT*2.0/16.0));
 	 genP.lineTo((float)(DOUBLEWIDTH*12.0/16.0),(float)(DOUBLEHEIGHT*2.0/16.0));
 	 genP.lineTo((float)(DOUBLEWIDTH*14.0/16.0),(float)(DOUBLEHEIGHT*5.0/16.0));
 	 genP.lineTo((float)(DOUBLEWIDTH*10.0/16.0),(float)(DOUBLEHEIGHT*15.0/16.0));
 	 genP.lineTo((float)(DOUBLEWIDTH*6.0/16.0),(float)(DOUBLEHEIGHT*15.0/16.0));
 	 genP.lineTo((float)(DOUBLEWIDTH*2.0/16.0),(float)(DOUBLEHEIGHT*5.0/16.0));
 	 genP.moveTo((float)(DOUBLEWIDTH*4.0/16.0),(float)(DOUBLEHEIGHT*2.0/16.0));
 	 genP.closePath();
 	 drawFilled(genP,paint,g);
 	 Ellipse2D ellipse = new Ellipse2D.Double(DOUBLEWIDTH/2.0-DOUBLEWIDTH/16.0,DOUBLEHEIGHT/2.0-DOUBLEHEIGHT/16.0,DOUBLEWIDTH/8.0,DOUBLEHEIGHT/8.0);
 	 g.draw(ellipse);

  }

  /**
   * Four ticks reach from the middle of each edge to the quarter lines, for example x 0..4 at y 8
   * for 16 px, and the diamond fills the space between them.
   */
  private static void paintPTTRN(Graphics2D g){

 	 g.draw(new Line2D.Double(0,DOUBLEHEIGHT/2.0,DOUBLEWIDTH/4.0,DOUBLEHEIGHT/2.0));
 	 g.draw(new Line2D.Double(DOUBLEWIDTH/2.0,0,DOUBLEWIDTH/2.0,DOUBLEHEIGHT/4.0));
 	 g.draw(new Line2D.Double(DOUBLEWIDTH*3.0/4.0,DOUBLEHEIGHT/2.0,DOUBLEWIDTH,DOUBLEHEIGHT/2.0));
 	 g.draw(new Line2D.Double(DOUBLEWIDTH/2.0,DOUBLEHEIGHT*3.0/4.0,DOUBLEWIDTH/2.0,DOUBLEHEIGHT));
 	 paintDiamond(g);
  }

  /**
   * The outline is a three-armed shape. Each quadTo bows an edge inward toward the centre through
   * control points at a quarter or half of the size, and the straight segments form the ends of
   * the arms. The centre circle is drawn last.
   */
  private static void paintNVATACAN(Graphics2D g,Paint paint){

 	 GeneralPath genP = new GeneralPath();
 	 genP.moveTo((float)(DOUBLEWIDTH*2.0/8.0),(float)0);
 	 genP.quadTo((float)(DOUBLEWIDTH/2.0),(float)(DOUBLEHEIGHT/4.0),(float)(DOUBLEWIDTH*6.0/8.0),(float)0);
 	 genP.lineTo((float)(DOUBLEWIDTH-1),(float)(DOUBLEHEIGHT*3.0/8.0));
 	 genP.quadTo((float)(DOUBLEWIDTH*5.0/8.0),(float)(DOUBLEHEIGHT/2.0),(float)(DOUBLEWIDTH*5.0/8.0),(float)(DOUBLEHEIGHT-1.0/DOUBLEHEIGHT));
 	 genP.lineTo((float)(DOUBLEWIDTH*3.0/8.0),(float)(DOUBLEHEIGHT-1.0/DOUBLEHEIGHT));
 	 genP.quadTo((float)(DOUBLEWIDTH*3.0/8.0),(float)(DOUBLEHEIGHT/2.0),(float)(0),(float)(DOUBLEHEIGHT*3.0/8.0));
 	 genP.closePath();
 	 drawFilled(genP,paint,g);
 	 //circle
 	 Ellipse2D ellipse = new Ellipse2D.Double(DOUBLEWIDTH/2.0-DOUBLEWIDTH/16.0,DOUBLEHEIGHT/2.0-DOUBLEHEIGHT/16.0,DOUBLEWIDTH/8.0,DOUBLEHEIGHT/8.0);
 	 g.draw(ellipse);

  }

  /**
   * The grey ring is built and filled the same way as in the other NDB symbols, around the
   * three-armed shape. That shape is drawn in the caller's color through drawFilled.
   */
  private static void paintNVANDBTACAN(Graphics2D g,Paint paint){
  
  	  Color c = g.getColor();
 	  g.setColor(NDBColor);
 	  //bigCircle
 	  Ellipse2D ellipse = new Ellipse2D.Double(0,0,DOUBLEWIDTH-1.0/ DOUBLEWIDTH,DOUBLEHEIGHT-1.0/ DOUBLEHEIGHT);
	  GeneralPath genP = new GeneralPath();
 	 genP.moveTo((float)(DOUBLEWIDTH*2.0/8.0),(float)0);
 	 genP.quadTo((float)(DOUBLEWIDTH/2.0),(float)(DOUBLEHEIGHT/4.0),(float)(DOUBLEWIDTH*6.0/8.0),(float)0);
 	 genP.lineTo((float)(DOUBLEWIDTH-1),(float)(DOUBLEHEIGHT*3.0/8.0));
 	 genP.quadTo((float)(DOUBLEWIDTH*5.0/8.0),(float)(DOUBLEHEIGHT/2.0),(float)(DOUBLEWIDTH*5.0/8.0),(float)(DOUBLEHEIGHT-1.0/DOUBLEHEIGHT));
 	 genP.lineTo((float)(DOUBLEWIDTH*3.0/8.0),(float)(DOUBLEHEIGHT-1.0/DOUBLEHEIGHT));
 	 genP.quadTo((float)(DOUBLEWIDTH*3.0/8.0),(float)(DOUBLEHEIGHT/2.0),(float)(0),(float)(DOUBLEHEIGHT*3.0/8.0));
 	 genP.closePath();
 	 Area s = new Area(ellipse);
 	 s.subtract(new Area(genP));
 	 g.fill(s);
 	 
 	 g.setColor(c);
 	 
 	 drawFilled(genP,paint,g);
 	 //circle
 	 Ellipse2D sEllipse = new Ellipse2D.Double(DOUBLEWIDTH/2.0-DOUBLEWIDTH/16.0,DOUBLEHEIGHT/2.0-DOUBLEHEIGHT/16.0,DOUBLEWIDTH/8.0,DOUBLEHEIGHT/8.0);
 	 g.draw(sEllipse);

  }

  /*A bit complicated to understand, L stands for left, R stands for Right, U stands for up, Dn for down*/
  private static void paintDESCENDING(Graphics2D g,int xPosition,int yPosition){

 	 // Coordinates are (base + shift) / 16 of the size. With LEFT and UP at 16 px this first
 	 // segment runs from (0, 1) to (1, 1). With RIGHT and DOWN it runs from (9, 11) to (10, 11).
 	 g.draw(new Line2D.Double(DOUBLEWIDTH*(0.0+xPosition)/16.0,DOUBLEHEIGHT*(1.0+yPosition)/16.0,DOUBLEWIDTH*(1.0+xPosition)/16.0,DOUBLEHEIGHT*(1.0+yPosition)/16.0)); //L
 	 g.draw(new Line2D.Double(DOUBLEWIDTH*(1.0+xPosition)/16.0,DOUBLEHEIGHT*(1.0+yPosition)/16.0,DOUBLEWIDTH*(1.0+xPosition)/16.0,DOUBLEHEIGHT*(0.0+yPosition)/16.0)); //U
 	 g.draw(new Line2D.Double(DOUBLEWIDTH*(1.0+xPosition)/16.0,DOUBLEHEIGHT*(1.0+yPosition)/16.0,DOUBLEWIDTH*(5.0+xPosition)/16.0,DOUBLEHEIGHT*(5.0+yPosition)/16.0)); //Dn
 	 g.draw(new Line2D.Double(DOUBLEWIDTH*(4.0+xPosition)/16.0,DOUBLEHEIGHT*(0.0+yPosition)/16.0,DOUBLEWIDTH*(4.0+xPosition)/16.0,DOUBLEHEIGHT*(4.0+yPosition)/16.0)); //U
 	 g.draw(new Line2D.Double(DOUBLEWIDTH*(4.0+xPosition)/16.0,DOUBLEHEIGHT*(4.0+yPosition)/16.0,DOUBLEWIDTH*(0.0+xPosition)/16.0,DOUBLEHEIGHT*(4.0+yPosition)/16.0)); //L
  }

  /**
   * Same shift scheme as paintDESCENDING, with both shifts in sixteenths. The glyph covers base x
   * 0..5 and y 0..5 before shifting.
   */
  private static void paintASCENDING(Graphics2D g,int xPosition,int yPosition){

 	 // Each segment is offset by the same x and y shift, so a glyph moves as a whole without
 	 // changing shape.
 	 g.draw(new Line2D.Double(DOUBLEWIDTH*(0.0+xPosition)/16.0,DOUBLEHEIGHT*(1.0+yPosition)/16.0,DOUBLEWIDTH*(4.0+xPosition)/16.0,DOUBLEHEIGHT*(1.0+yPosition)/16.0)); //L
 	 g.draw(new Line2D.Double(DOUBLEWIDTH*(5.0+xPosition)/16.0,DOUBLEHEIGHT*(0.0+yPosition)/16.0,DOUBLEWIDTH*(1.0+xPosition)/16.0,DOUBLEHEIGHT*(4.0+yPosition)/16.0)); //U
 	 g.draw(new Line2D.Double(DOUBLEWIDTH*(4.0+xPosition)/16.0,DOUBLEHEIGHT*(1.0+yPosition)/16.0,DOUBLEWIDTH*(4.0+xPosition)/16.0,DOUBLEHEIGHT*(5.0+yPosition)/16.0)); //Dn
 	 g.draw(new Line2D.Double(DOUBLEWIDTH*(1.0+xPosition)/16.0,DOUBLEHEIGHT*(4.0+yPosition)/16.0,DOUBLEWIDTH*(1.0+xPosition)/16.0,DOUBLEHEIGHT*(5.0+yPosition)/16.0)); //Dn
 	 g.draw(new Line2D.Double(DOUBLEWIDTH*(1.0+xPosition)/16.0,DOUBLEHEIGHT*(4.0+yPosition)/16.0,DOUBLEWIDTH*(0.0+xPosition)/16.0,DOUBLEHEIGHT*(4.0+yPosition)/16.0)); //L
  }
  
  /**
   * A vertical stem at x 2.5 from y 0 to 4, two arms from (2.5, 1) down to (0, 3.5) and (5, 3.5),
   * and two short feet at the bottom, all in shifted sixteenths computed by convertX and convertY.
   */
  private static void paintEXITING(Graphics2D g,int xPosition,int yPosition){

  	g.draw(new Line2D.Double(convertX(2.5,xPosition), convertY(0,yPosition), convertX(2.5,xPosition), convertY(4,yPosition)));

  	g.draw(new Line2D.Double(convertX(2.5,xPosition), convertY(1,yPosition), convertX(0,xPosition), convertY(3.5,yPosition))); //Left-Up
  	g.draw(new Line2D.Double(convertX(2.5,xPosition), convertY(1,yPosition), convertX(5,xPosition), convertY(3.5,yPosition))); //Right-Up
  	
  	g.draw(new Line2D.Double(convertX(2.5,xPosition), convertY(4,yPosition), convertX(1.5,xPosition), convertY(5,yPosition))); // Left-Bottom
  	g.draw(new Line2D.Double(convertX(2.5,xPosition), convertY(4,yPosition), convertX(3.5,xPosition), convertY(5,yPosition))); // Right-Bottom	  		 	
  }


  /**
   * Converts a glyph coordinate in sixteenths plus a shift into pixels. At 32 px, x = 2.5 with
   * shift 10 gives 32 * 12.5 / 16 = 25.
   */
  private static double convertX(double x,double xshift){
  	return DOUBLEWIDTH*(x+xshift)/16.0;
  }

  /**
   * Vertical counterpart of convertX. At 16 px, y = 4 with shift 9 gives 13.
   */
  private static double convertY(double y,double yshift){
  	return DOUBLEHEIGHT*(y+yshift)/16.0;
  }

  /*A bit complicated to understand, L stands for left, R stands for Right, U stands for up, Dn for down*/
  private static void paintCROSSING(Graphics2D g,int xPosition,int yPosition){

 	// The glyph covers base x 0..5 and y 0..4. Its segments share the points (1, 2) and (4, 2),
 	// from which the diagonal strokes fan out.
 	g.draw(new Line2D.Double(DOUBLEWIDTH*(1.0+xPosition)/16.0,DOUBLEHEIGHT*(2.0+yPosition)/16.0,DOUBLEWIDTH*(5.0+xPosition)/16.0,DOUBLEHEIGHT*(2.0+yPosition)/16.0)); //L
 	g.draw(new Line2D.Double(DOUBLEWIDTH*(4.0+xPosition)/16.0,DOUBLEHEIGHT*(2.0+yPosition)/16.0,DOUBLEWIDTH*(2.0+xPosition)/16.0,DOUBLEHEIGHT*(0.0+yPosition)/16.0)); //U
 	g.draw(new Line2D.Double(DOUBLEWIDTH*(4.0+xPosition)/16.0,DOUBLEHEIGHT*(2.0+yPosition)/16.0,DOUBLEWIDTH*(2.0+xPosition)/16.0,DOUBLEHEIGHT*(4.0+yPosition)/16.0)); //Dn
 	g.draw(new Line2D.Double(DOUBLEWIDTH*(1.0+xPosition)/16.0,DOUBLEHEIGHT*(2.0+yPosition)/16.0,DOUBLEWIDTH*(0.0+xPosition)/16.0,DOUBLEHEIGHT*(1.0+yPosition)/16.0)); //U
 	g.draw(new Line2D.Double(DOUBLEWIDTH*(1.0+xPosition)/16.0,DOUBLEHEIGHT*(2.0+yPosition)/16.0,DOUBLEWIDTH*(0.0+xPosition)/16.0,DOUBLEHEIGHT*(3.0+yPosition)/16.0)); //Dn
  }

  /**
   * Vertical lines at x 5/16 and 15/16, running from y 1/16 to the bottom edge, drawn next to the
   * two crossing glyphs.
   */
  private static void paintCROSSINGBORDER(Graphics2D g){

 	 g.draw(new Line2D.Double(DOUBLEWIDTH*5.0/16.0,DOUBLEHEIGHT*1.0/16.0,DOUBLEWIDTH*5.0/16.0,DOUBLEHEIGHT*16.0/16.0));
 	 g.draw(new Line2D.Double(DOUBLEWIDTH*15.0/16.0,DOUBLEHEIGHT*1.0/16.0,DOUBLEWIDTH*15.0/16.0,DOUBLEHEIGHT*16.0/16.0));
  }
  /**
   * Horizontal lines at the top edge and at 9/16 of the height, which is where the lower exiting
   * glyph begins.
   */
  private static void paintCROSSINGBORDERHORIZONTAL(Graphics2D g){

 	 g.draw(new Line2D.Double(DOUBLEWIDTH*0.0/16.0,DOUBLEHEIGHT*0.0/16.0,DOUBLEWIDTH*16.0/16.0,DOUBLEHEIGHT*0.0/16.0));
 	 g.draw(new Line2D.Double(DOUBLEWIDTH*0.0/16.0,DOUBLEHEIGHT*9.0/16.0,DOUBLEWIDTH*16.0/16.0,DOUBLEHEIGHT*9.0/16.0));
  }


  /**
   * Outlined diamond whose corners sit on the quarter lines, for example (4,8), (8,4), (12,8) and
   * (8,12) at 16 px. It is only stroked, so neither color nor paint fills it.
   */
  private static void paintDiamond(Graphics2D g){
 	 GeneralPath genP = new GeneralPath();
 	 genP.moveTo((float)(DOUBLEWIDTH/4.0),(float)(DOUBLEHEIGHT/2.0)); //left
 	 genP.lineTo((float)(DOUBLEWIDTH/2.0),(float)(DOUBLEHEIGHT/4.0)); //up
 	 genP.lineTo((float)(DOUBLEWIDTH*3.0/4.0),(float)(DOUBLEHEIGHT/2.0)); //right
 	 genP.lineTo((float)(DOUBLEWIDTH/2.0),(float)(DOUBLEHEIGHT*3.0/4.0));
 	  genP.lineTo((float)(DOUBLEWIDTH/4.0),(float)(DOUBLEHEIGHT/2.0)); //left
 	 genP.closePath();
 	 g.draw(genP);


  }

  private static void paintCircle(Graphics2D g){
 	 // The two sixteenths cancel, so the circle starts at the origin and takes half the size. It
 	 // fills only the top-left quarter of the icon.
 	 Ellipse2D ellipse = new Ellipse2D.Double(DOUBLEWIDTH/16.0-DOUBLEWIDTH/16.0,DOUBLEHEIGHT/16.0-DOUBLEHEIGHT/16.0,DOUBLEWIDTH/2.0,DOUBLEHEIGHT/2.0);
 	 g.fill(ellipse); 	 
  }
  /**
   * Four diagonal strokes, one in each quadrant, each running from (6,2) to (2,6) sixteenths
   * within its own quadrant.
   */
  private static void paintBar(Graphics2D g){
 	  	 
 	 Line2D bar = new Line2D.Double(DOUBLEWIDTH*6.0/16.0,DOUBLEHEIGHT*2.0/16.0,DOUBLEWIDTH*2.0/16.0,DOUBLEHEIGHT*6.0/16.0);
 	 g.draw(bar);
 	 bar = new Line2D.Double(DOUBLEWIDTH*14.0/16.0,DOUBLEHEIGHT*2.0/16.0,DOUBLEWIDTH*10.0/16.0,DOUBLEHEIGHT*6.0/16.0); 	 
 	 g.draw(bar);
 	 bar = new Line2D.Double(DOUBLEWIDTH*6.0/16.0,DOUBLEHEIGHT*10.0/16.0,DOUBLEWIDTH*2.0/16.0,DOUBLEHEIGHT*14.0/16.0);
 	 g.draw(bar);
 	 bar = new Line2D.Double(DOUBLEWIDTH*14.0/16.0,DOUBLEHEIGHT*10.0/16.0,DOUBLEWIDTH*10.0/16.0,DOUBLEHEIGHT*14.0/16.0); 	 
 	 g.draw(bar);
  }
    
  /*
   * Color	   	
   */
  
  private static void paintCOLOR(Graphics2D g){
  	// One rectangle is reused for every cell and then for the outer border, by resetting its
  	// bounds each time.
  	Rectangle2D rec = new Rectangle2D.Double(0,0,DOUBLEWIDTH-1,DOUBLEHEIGHT-1);
  	// The cells are 4 pixels square whatever the icon size, so the number of cells per row is the
  	// size divided by 4: 4 at 16 px, 16 at 64 px.
  	int inc=4;
  	int r=255;
  	int green=255;
  	int b=255;
  	// Red drops by this much per column. At 16 px it is 64, giving 255, 191, 127 and 63. At 12 px
  	// (int)85.33 = 85 gives 255, 170 and 85. For every imageSize entry the smallest red stays
  	// above 0, so Color never gets an out-of-range value.
  	int incr = (int)(1024.0/DOUBLEWIDTH);
  	// Blue drops by this much per row: 16 at 16 px, giving 255, 239, 223 and 207.
  	int incr1 = (int)(256.0/DOUBLEWIDTH);
  	// Columns go outward and rows inward. Green and blue change down each column and are reset at
  	// the start of the next one.
  	for(int i=0;i<DOUBLEWIDTH;i+=inc){
  		for(int j=0;j<DOUBLEHEIGHT;j+=inc){
  			rec.setRect(i,j,inc,inc);
  			g.setColor(new Color(r,green,b));
  			g.fill(rec);
  			g.setColor(Color.black);
  			g.draw(rec);
  			//decrease the green
  			green-=(int)(DOUBLEHEIGHT/4.0);
  			// Green drops by size / 4 per row, 4 at 16 px, so the last row of a 64 px icon reaches
  			// 255 - 15 * 16 = 15.
  			b-=incr1;
  		}
  		// After each column, red steps down and green and blue go back to 255, so every column
  		// starts white in those two channels.
  		r-=incr;
  		green=255;
  		b=255;
  	}  	
  	// The outer border is inset by one pixel, so the right and bottom edges fall inside the
  	// canvas.
  	rec.setRect(0,0,DOUBLEWIDTH-1,DOUBLEHEIGHT-1);
  	g.draw(rec);
  }

    /*
   * Send	   	
   */
  
  private static void paintSEND(Graphics2D g){
  	// The rectangle is filled with the caller's color, then outlined in black together with a V
  	// from the top corners to the centre. The black stays set until the image's graphics are
  	// disposed.
  	Rectangle2D rec = new Rectangle2D.Double(DOUBLEWIDTH/16.0,DOUBLEHEIGHT/8.0,DOUBLEWIDTH*14.0/16.0,DOUBLEHEIGHT*6.0/8.0);
  	g.fill(rec);
  	g.setColor(Color.black);
  	g.draw(rec);
  	g.draw(new Line2D.Double(DOUBLEWIDTH/16.0,DOUBLEHEIGHT/8.0,DOUBLEWIDTH/2.0,DOUBLEHEIGHT/2.0));
  	g.draw(new Line2D.Double(DOUBLEWIDTH/2.0,DOUBLEHEIGHT/2.0,DOUBLEWIDTH*15.0/16.0,DOUBLEHEIGHT/8.0));
  }

  /*
   * Reset	   	
   */
  
  private static void paintRESET(Graphics2D g){
  	// The caller's color is saved because the white back sheet would replace it, and it is needed
  	// for the front sheet.
  	Color col = g.getColor();
  	// Back sheet at the top-left, half the width and 12/16 of the height. The front sheet below
  	// has the same size, offset by 7/16 and 3/16, and overlaps it.
  	Rectangle2D rec = new Rectangle2D.Double(0,0,DOUBLEWIDTH*8.0/16.0,DOUBLEHEIGHT*12.0/16.0);
  	g.setColor(Color.white);
  	g.fill(rec);
  	g.setColor(Color.black);
  	g.draw(rec);
  	rec.setRect(DOUBLEWIDTH*7.0/16.0,DOUBLEHEIGHT*3.0/16.0,DOUBLEWIDTH*8.0/16.0,DOUBLEHEIGHT*12.0/16.0);
  	g.setColor(col);
  	g.fill(rec);
  	g.setColor(Color.black);
  	g.draw(rec);
    	// Closed path of two cubic curves and three lines, filled red and outlined in black over
    	// both sheets.
    	GeneralPath genP = new GeneralPath();
 	genP.moveTo((float)(DOUBLEWIDTH*4.0/16.0),(float)(DOUBLEHEIGHT*8.0/16.0));
 	genP.curveTo((float)(DOUBLEWIDTH*4.0/16.0),(float)(DOUBLEHEIGHT*10.0/16.0),(float)(DOUBLEWIDTH*8.0/16.0),(float)(DOUBLEHEIGHT*12.0/16.0),(float)(DOUBLEWIDTH*12.0/16.0),(float)(DOUBLEHEIGHT*12.0/16.0));
 	genP.curveTo((float)(DOUBLEWIDTH*9.0/16.0),(float)(DOUBLEHEIGHT*11.0/16.0),(float)(DOUBLEWIDTH*8.0/16.0),(float)(DOUBLEHEIGHT*10.0/16.0),(float)(DOUBLEWIDTH*6.0/16.0),(float)(DOUBLEHEIGHT*7.0/16.0));
  	genP.lineTo((float)(DOUBLEWIDTH*10.0/16.0),(float)(DOUBLEHEIGHT*7.0/16.0));
  	genP.lineTo((float)(DOUBLEWIDTH*3.0/16.0),(float)(DOUBLEHEIGHT*3.0/16.0));
  	genP.lineTo((float)(DOUBLEWIDTH*2.0/16.0),(float)(DOUBLEHEIGHT*10.0/16.0));
  	g.setColor(Color.red);
  	genP.closePath();
  	g.fill(genP);
  	g.setColor(Color.black);
  	g.draw(genP);
  }


  /*
   * Proposal	   	
   */
  
  private static void paintPROPOSAL(Graphics2D g){
  	// Same two overlapping sheets as paintRESET, each labelled with a letter. drawString uses the
  	// graphics' current font, which this code does not set, so the letters do not scale with the
  	// icon.
  	Color col = g.getColor();
  	Rectangle2D rec = new Rectangle2D.Double(0,0,DOUBLEWIDTH*8.0/16.0,DOUBLEHEIGHT*12.0/16.0);
  	g.setColor(Color.white);
  	g.fill(rec);
  	g.setColor(Color.black);
  	g.draw(rec);
  	g.drawString("N",(float)DOUBLEWIDTH*1.0F/16.0F,(float)DOUBLEHEIGHT*11.0F/16.0F);
  	rec.setRect(DOUBLEWIDTH*7.0/16.0,DOUBLEHEIGHT*3.0/16.0,DOUBLEWIDTH*8.0/16.0,DOUBLEHEIGHT*12.0/16.0);
  	g.setColor(col);
  	g.fill(rec);
  	g.setColor(Color.black);
  	g.draw(rec);
  	g.drawString("P",(float)DOUBLEWIDTH*8.0F/16.0F,(float)DOUBLEHEIGHT*14.0F/16.0F);
  }
  
  /*
   * Pool   	
   */
  
  private static void paintPOOL(Graphics2D g,int size){
  	// Four separate cubic strokes, each started with moveTo so no line joins them, one in each
  	// quadrant between 2/16 and 14/16. The path is only stroked.
  	GeneralPath genP = new GeneralPath();
 	genP.moveTo((float)(DOUBLEWIDTH*2.0/16.0),(float)(DOUBLEHEIGHT*2.0/16.0));
 	genP.curveTo((float)(DOUBLEWIDTH*7.0/16.0),(float)(DOUBLEHEIGHT*7.0/16.0),(float)(DOUBLEWIDTH*7.0/16.0),(float)(DOUBLEHEIGHT*2.0/16.0),(float)(DOUBLEWIDTH*2.0/16.0),(float)(DOUBLEHEIGHT*7.0/16.0));
  	genP.moveTo((float)(DOUBLEWIDTH*9.0/16.0),(float)(DOUBLEHEIGHT*2.0/16.0));
 	genP.curveTo((float)(DOUBLEWIDTH*14.0/16.0),(float)(DOUBLEHEIGHT*7.0/16.0),(float)(DOUBLEWIDTH*9.0/16.0),(float)(DOUBLEHEIGHT*7.0/16.0),(float)(DOUBLEWIDTH*14.0/16.0),(float)(DOUBLEHEIGHT*2.0/16.0));
  	genP.moveTo((float)(DOUBLEWIDTH*2.0/16.0),(float)(DOUBLEHEIGHT*14.0/16.0));
 	genP.curveTo((float)(DOUBLEWIDTH*7.0/16.0),(float)(DOUBLEHEIGHT*9.0/16.0),(float)(DOUBLEWIDTH*2.0/16.0),(float)(DOUBLEHEIGHT*9.0/16.0),(float)(DOUBLEWIDTH*7.0/16.0),(float)(DOUBLEHEIGHT*14.0/16.0));
  	genP.moveTo((float)(DOUBLEWIDTH*14.0/16.0),(float)(DOUBLEHEIGHT*9.0/16.0));
 	genP.curveTo((float)(DOUBLEWIDTH*9.0/16.0),(float)(DOUBLEHEIGHT*14.0/16.0),(float)(DOUBLEWIDTH*9.0/16.0),(float)(DOUBLEHEIGHT*9.0/16.0),(float)(DOUBLEWIDTH*14.0/16.0),(float)(DOUBLEHEIGHT*14.0/16.0));
  	g.draw(genP);
  }
  
  /*
   * Next	   	
   */
  
  private static void paintNEXT(Graphics2D g){
  	// Right-pointing arrow: a shaft from x 1/16 to 8/16 between y 6/16 and 10/16, and a head from
  	// y 2/16 to 14/16 with its tip at (15/16, 8/16). It is filled in the caller's color and
  	// outlined in black.
  	GeneralPath genP = new GeneralPath();
 	genP.moveTo((float)(DOUBLEWIDTH*1.0/16.0),(float)(DOUBLEHEIGHT*6.0/16.0));
 	genP.lineTo((float)(DOUBLEWIDTH*8.0/16.0),(float)(DOUBLEHEIGHT*6.0/16.0));
 	genP.lineTo((float)(DOUBLEWIDTH*8.0/16.0),(float)(DOUBLEHEIGHT*2.0/16.0));
 	genP.lineTo((float)(DOUBLEWIDTH*15.0/16.0),(float)(DOUBLEHEIGHT*8.0/16.0));
 	genP.lineTo((float)(DOUBLEWIDTH*8.0/16.0),(float)(DOUBLEHEIGHT*14.0/16.0));
 	genP.lineTo((float)(DOUBLEWIDTH*8.0/16.0),(float)(DOUBLEHEIGHT*10.0/16.0));
 	genP.lineTo((float)(DOUBLEWIDTH*1.0/16.0),(float)(DOUBLEHEIGHT*10.0/16.0));
 	genP.closePath();
  	g.fill(genP);
  	g.setColor(Color.black);
  	g.draw(genP);

  }
  
 /*
   * Previous	   	
   */
  
  private static void paintPREVIOUS(Graphics2D g){
  	// Mirror image of paintNEXT about the vertical centre line, with the tip at x 1/16.
  	GeneralPath genP = new GeneralPath();
 	genP.moveTo((float)(DOUBLEWIDTH*15.0/16.0),(float)(DOUBLEHEIGHT*6.0/16.0));
 	genP.lineTo((float)(DOUBLEWIDTH*8.0/16.0),(float)(DOUBLEHEIGHT*6.0/16.0));
 	genP.lineTo((float)(DOUBLEWIDTH*8.0/16.0),(float)(DOUBLEHEIGHT*2.0/16.0));
 	genP.lineTo((float)(DOUBLEWIDTH*1.0/16.0),(float)(DOUBLEHEIGHT*8.0/16.0));
 	genP.lineTo((float)(DOUBLEWIDTH*8.0/16.0),(float)(DOUBLEHEIGHT*14.0/16.0));
 	genP.lineTo((float)(DOUBLEWIDTH*8.0/16.0),(float)(DOUBLEHEIGHT*10.0/16.0));
 	genP.lineTo((float)(DOUBLEWIDTH*15.0/16.0),(float)(DOUBLEHEIGHT*10.0/16.0));
 	genP.closePath();
  	g.fill(genP);
  	g.setColor(Color.black);
  	g.draw(genP);

  }
  
 /*
   * Next & Shift	   	
   */
  
  private static void paintSHIFT_NEXT(Graphics2D g){
  	// The arrow from paintNEXT, followed by a full-height line at x 15/16 against its tip.
  	GeneralPath genP = new GeneralPath();
 	genP.moveTo((float)(DOUBLEWIDTH*1.0/16.0),(float)(DOUBLEHEIGHT*6.0/16.0));
 	genP.lineTo((float)(DOUBLEWIDTH*8.0/16.0),(float)(DOUBLEHEIGHT*6.0/16.0));
 	genP.lineTo((float)(DOUBLEWIDTH*8.0/16.0),(float)(DOUBLEHEIGHT*2.0/16.0));
 	genP.lineTo((float)(DOUBLEWIDTH*15.0/16.0),(float)(DOUBLEHEIGHT*8.0/16.0));
 	genP.lineTo((float)(DOUBLEWIDTH*8.0/16.0),(float)(DOUBLEHEIGHT*14.0/16.0));
 	genP.lineTo((float)(DOUBLEWIDTH*8.0/16.0),(float)(DOUBLEHEIGHT*10.0/16.0));
 	genP.lineTo((float)(DOUBLEWIDTH*1.0/16.0),(float)(DOUBLEHEIGHT*10.0/16.0));
 	genP.closePath();
  	g.fill(genP);
  	g.setColor(Color.black);
  	g.draw(genP);

 	// Closing a two-point path draws the segment there and back, which looks the same as one
 	// vertical line.
 	genP = new GeneralPath();
 	genP.moveTo((float)(DOUBLEWIDTH*15.0/16.0),(float)(0));
 	genP.lineTo((float)(DOUBLEWIDTH*15.0/16.0),(float)(DOUBLEHEIGHT));
 	genP.closePath();
  	g.draw(genP);
  	

  }
  
  
  /*
   * Previous & Shift	   	
   */
  
  private static void paintSHIFT_PREVIOUS(Graphics2D g){
  	// The arrow from paintPREVIOUS, with a line along the left edge at x 0.
  	GeneralPath genP = new GeneralPath();
 	genP.moveTo((float)(DOUBLEWIDTH*15.0/16.0),(float)(DOUBLEHEIGHT*6.0/16.0));
 	genP.lineTo((float)(DOUBLEWIDTH*8.0/16.0),(float)(DOUBLEHEIGHT*6.0/16.0));
 	genP.lineTo((float)(DOUBLEWIDTH*8.0/16.0),(float)(DOUBLEHEIGHT*2.0/16.0));
 	genP.lineTo((float)(DOUBLEWIDTH*1.0/16.0),(float)(DOUBLEHEIGHT*8.0/16.0));
 	genP.lineTo((float)(DOUBLEWIDTH*8.0/16.0),(float)(DOUBLEHEIGHT*14.0/16.0));
 	genP.lineTo((float)(DOUBLEWIDTH*8.0/16.0),(float)(DOUBLEHEIGHT*10.0/16.0));
 	genP.lineTo((float)(DOUBLEWIDTH*15.0/16.0),(float)(DOUBLEHEIGHT*10.0/16.0));
 	genP.closePath();
  	g.fill(genP);
  	g.setColor(Color.black);
  	g.draw(genP);

 	genP = new GeneralPath();
 	genP.moveTo((float)(0),(float)(0));
 	genP.lineTo((float)(0),(float)(DOUBLEHEIGHT));
 	genP.closePath();
  	g.draw(genP);
  	

  }

  /*
   * Shift	   	
   */
  
  private static void paintSHIFT(Graphics2D g,int size){
  	Stroke str = new BasicStroke(strokeSize[size]*3.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_BEVEL);

  	g.setStroke(str);
  	
  	// Two chevrons: the first has its point at (8/16, 1/2), the second is shifted right by 6/16
  	// with its point at (14/16, 1/2).
  	g.draw(new Line2D.Double(DOUBLEWIDTH/16.0,DOUBLEHEIGHT/16.0,DOUBLEWIDTH*8.0/16.0,DOUBLEHEIGHT/2.0));
  	g.draw(new Line2D.Double(DOUBLEWIDTH/16.0,DOUBLEHEIGHT*15.0/16.0,DOUBLEWIDTH*8.0/16.0,DOUBLEHEIGHT/2.0));
  	g.draw(new Line2D.Double(DOUBLEWIDTH*7.0/16.0,DOUBLEHEIGHT/16.0,DOUBLEWIDTH*14.0/16.0,DOUBLEHEIGHT/2.0));
  	g.draw(new Line2D.Double(DOUBLEWIDTH*7.0/16.0,DOUBLEHEIGHT*15.0/16.0,DOUBLEWIDTH*14.0/16.0,DOUBLEHEIGHT/2.0));


  }
  /*
   * Graph	   	
   */
  
  private static void paintGRAPH(Graphics2D g){
  	// Three bars standing on the bottom edge: 5+11, 8+8 and 2+14 sixteenths all reach 16. They are
  	// red, green and blue with black outlines, and black axes are drawn last along the left and
  	// bottom edges.
  	Rectangle2D rec = new Rectangle2D.Double(DOUBLEWIDTH*1.0/16.0,DOUBLEHEIGHT*5.0/16.0,DOUBLEWIDTH*4.0/16.0,DOUBLEHEIGHT*11.0/16.0);
  	g.setColor(Color.red);
  	g.fill(rec);
  	g.setColor(Color.black);
  	g.draw(rec);
  	rec.setRect(DOUBLEWIDTH*6.0/16.0,DOUBLEHEIGHT*8.0/16.0,DOUBLEWIDTH*4.0/16.0,DOUBLEHEIGHT*8.0/16.0);
  	g.setColor(Color.green);
  	g.fill(rec);
  	g.setColor(Color.black);
  	g.draw(rec);
  	rec.setRect(DOUBLEWIDTH*11.0/16.0,DOUBLEHEIGHT*2.0/16.0,DOUBLEWIDTH*4.0/16.0,DOUBLEHEIGHT*14.0/16.0);
  	g.setColor(Color.blue);
  	g.fill(rec);
  	g.setColor(Color.black);
  	g.draw(rec);
  	g.draw(new Line2D.Double(0,0,0,DOUBLEHEIGHT-1));
  	g.draw(new Line2D.Double(0,DOUBLEHEIGHT-1,DOUBLEWIDTH,DOUBLEHEIGHT-1));

  }


  /**
   * Works on a quarter grid. Ticks come in from the left, top and bottom midpoints, and a "<"
   * opens from (1, 2) toward the top and bottom ticks at x 2.
   */
  private static void paintAirspaceEntry(Graphics2D g){
    	double xUnit = DOUBLEWIDTH / 4.0 ;
    	double yUnit = DOUBLEHEIGHT / 4.0 ;

    	g.draw(new Line2D.Double(0.0 * xUnit, 2.0 * yUnit, 1.0 * xUnit, 2.0 * yUnit));
    	g.draw(new Line2D.Double(2.0 * xUnit, 0.0 * yUnit, 2.0 * xUnit, 1.0 * yUnit));
    	g.draw(new Line2D.Double(2.0 * xUnit, 3.0 * yUnit, 2.0 * xUnit, 4.0 * yUnit));
    	g.draw(new Line2D.Double(1.0 * xUnit, 2.0 * yUnit, 2.0 * xUnit, 1.0 * yUnit));
    	g.draw(new Line2D.Double(1.0 * xUnit, 2.0 * yUnit, 2.0 * xUnit, 3.0 * yUnit));
      
  }

  /**
   * Mirror of paintAirspaceEntry: the tick comes from the right edge and the ">" points to (3, 2).
   */
  private static void paintAirspaceExit(Graphics2D g){
    	double xUnit = DOUBLEWIDTH / 4.0 ;
    	double yUnit = DOUBLEHEIGHT / 4.0 ;

    	g.draw(new Line2D.Double(3.0 * xUnit, 2.0 * yUnit,  4.0 * xUnit, 2.0 * yUnit));
    	g.draw(new Line2D.Double(2.0 * xUnit, 0.0 * yUnit,  2.0 * xUnit, 1.0 * yUnit));
    	g.draw(new Line2D.Double(2.0 * xUnit, 3.0 * yUnit, 2.0 * xUnit, 4.0 * yUnit));
    	g.draw(new Line2D.Double(3.0 * xUnit, 2.0 * yUnit,  2.0 * xUnit, 1.0 * yUnit));
    	g.draw(new Line2D.Double(3.0 * xUnit, 2.0 * yUnit,  2.0 * xUnit, 3.0 * yUnit));
       
  }

    /**
     * The casts bind before the division, so this is integer division: 16 / 3 = 5 gives a 5-point
     * font with its baseline at (5, 5), and at 8 px the size is 2.
     */
    private static void paintIAF(Graphics2D g){
    g.setFont(new Font("Arial", Font.PLAIN, (int)DOUBLEHEIGHT/3));
    g.drawString("IAF",(int)DOUBLEWIDTH/3,(int)DOUBLEHEIGHT/3);
    
  }

  /**
   * Same three edge ticks as the other entry symbols, with a "[" bracket between the left tick and
   * x 2 on the quarter grid.
   */
  private static void paintProfileTuningRestrictionEntry(Graphics2D g){
    	double xUnit = DOUBLEWIDTH / 4.0 ;
    	double yUnit = DOUBLEHEIGHT / 4.0 ;
    	
    	g.draw(new Line2D.Double(0.0 * xUnit, 2.0 * yUnit, 1.0 * xUnit, 2.0 * yUnit));
    	g.draw(new Line2D.Double(2.0 * xUnit, 0.0 * yUnit, 2.0 * xUnit, 1.0 * yUnit));
    	g.draw(new Line2D.Double(2.0 * xUnit, 3.0 * yUnit, 2.0 * xUnit, 4.0 * yUnit));
      	
    	g.draw(new Line2D.Double(1.0 * xUnit, 1.0 * yUnit, 2.0 * xUnit, 1.0 * yUnit));
    	g.draw(new Line2D.Double(1.0 * xUnit, 1.0 * yUnit, 1.0 * xUnit, 3.0 * yUnit));
    	g.draw(new Line2D.Double(1.0 * xUnit, 3.0 * yUnit, 2.0 * xUnit, 3.0 * yUnit));
    
  }

  /**
   * Mirror of the entry symbol: a "]" bracket at x 3 and a tick from the right edge.
   */
  private static void paintProfileTuningRestrictionExit(Graphics2D g){
    	double xUnit = DOUBLEWIDTH / 4.0 ;
    	double yUnit = DOUBLEHEIGHT / 4.0 ;
        
    	g.draw(new Line2D.Double(3.0 * xUnit, 2.0 * yUnit, 4.0 * xUnit, 2.0 * yUnit));
    	g.draw(new Line2D.Double(2.0 * xUnit, 0.0 * yUnit, 2.0 * xUnit, 1.0 * yUnit));
    	g.draw(new Line2D.Double(2.0 * xUnit, 3.0 * yUnit, 2.0 * xUnit, 4.0 * yUnit));
      	
    	g.draw(new Line2D.Double(3.0 * xUnit, 1.0 * yUnit, 2.0 * xUnit, 1.0 * yUnit));
    	g.draw(new Line2D.Double(3.0 * xUnit, 1.0 * yUnit, 3.0 * xUnit, 3.0 * yUnit));
    	g.draw(new Line2D.Double(3.0 * xUnit, 3.0 * yUnit, 2.0 * xUnit, 3.0 * yUnit));
   
  }

  /**
   * Works on an eighth grid, so its ticks are two units long. A short upright at x 2 from y 3 to 5
   * is joined to the ends of the top and bottom ticks at (4, 2) and (4, 6), forming a trapezoid
   * open on the right.
   */
  private static void paintDctLimitRestrictionEntry(Graphics2D g){
    	double xUnit = DOUBLEWIDTH / 8.0 ;
    	double yUnit = DOUBLEHEIGHT / 8.0 ;

    	g.draw(new Line2D.Double(0.0 * xUnit, 4.0 * yUnit, 2.0 * xUnit, 4.0 * yUnit));
    	g.draw(new Line2D.Double(4.0 * xUnit, 0.0 * yUnit, 4.0 * xUnit, 2.0 * yUnit));
    	g.draw(new Line2D.Double(4.0 * xUnit, 6.0 * yUnit, 4.0 * xUnit, 8.0 * yUnit));
    	g.draw(new Line2D.Double(2.0 * xUnit, 3.0 * yUnit, 2.0 * xUnit, 5.0 * yUnit));
    	g.draw(new Line2D.Double(2.0 * xUnit, 3.0 * yUnit, 4.0 * xUnit, 2.0 * yUnit));
    	g.draw(new Line2D.Double(2.0 * xUnit, 5.0 * yUnit, 4.0 * xUnit, 6.0 * yUnit));
   
  }

  /**
   * Mirror of paintDctLimitRestrictionEntry, with the upright at x 6 and the tick coming from the
   * right edge.
   */
  private static void paintDctLimitRestrictionExit(Graphics2D g){
    	double xUnit = DOUBLEWIDTH / 8.0 ;
    	double yUnit = DOUBLEHEIGHT / 8.0 ;
        
    	g.draw(new Line2D.Double(6.0 * xUnit, 4.0 * yUnit, 8.0 * xUnit, 4.0 * yUnit));
    	g.draw(new Line2D.Double(4.0 * xUnit, 0.0 * yUnit, 4.0 * xUnit, 2.0 * yUnit));
    	g.draw(new Line2D.Double(4.0 * xUnit, 6.0 * yUnit, 4.0 * xUnit, 8.0 * yUnit));
    	
    	g.draw(new Line2D.Double(6.0 * xUnit, 3.0 * yUnit, 6.0 * xUnit, 5.0 * yUnit));
    	g.draw(new Line2D.Double(6.0 * xUnit, 3.0 * yUnit, 4.0 * xUnit, 2.0 * yUnit));
    	g.draw(new Line2D.Double(6.0 * xUnit, 5.0 * yUnit, 4.0 * xUnit, 6.0 * yUnit));	
  }

  /**
   * Three edge ticks on a quarter grid and a half circle. Arc2D measures angles counter-clockwise
   * from three o'clock, so a start of 90 with extent 180 draws the left half, joining the top and
   * bottom ticks through (1, 2).
   */
  private static void paintRestrictionEntry(Graphics2D g){
    	double xUnit = DOUBLEWIDTH / 4.0 ;
    	double yUnit = DOUBLEHEIGHT / 4.0 ;

    	g.draw(new Line2D.Double(0.0 * xUnit, 2.0 * yUnit, 1.0 * xUnit, 2.0 * yUnit));
    	g.draw(new Line2D.Double(2.0 * xUnit, 0.0 * yUnit, 2.0 * xUnit, 1.0 * yUnit));
    	g.draw(new Line2D.Double(2.0 * xUnit, 3.0 * yUnit, 2.0 * xUnit, 4.0 * yUnit));
    	g.draw(new Arc2D.Double( 1.0 * xUnit, 1.0 * yUnit,  2.0 * xUnit, 2.0 * yUnit, 90, 180, Arc2D.OPEN));    	   
  }

  /**
   * A start of 270 with extent 180 sweeps through 0 degrees, giving the right half of the same
   * circle, which meets the tick from the right edge at (3, 2).
   */
  private static void paintRestrictionExit(Graphics2D g){
    	double xUnit = DOUBLEWIDTH / 4.0 ;
    	double yUnit = DOUBLEHEIGHT / 4.0 ;
        
    	g.draw(new Line2D.Double(3.0 * xUnit, 2.0 * yUnit,  4.0 * xUnit, 2.0 * yUnit));
    	g.draw(new Line2D.Double(2.0 * xUnit, 0.0 * yUnit,  2.0 * xUnit, 1.0 * yUnit));
    	g.draw(new Line2D.Double(2.0 * xUnit, 3.0 * yUnit, 2.0 * xUnit, 4.0 * yUnit));
    	g.draw(new Arc2D.Double( 1.0 * xUnit, 1.0 * yUnit,  2.0 * xUnit, 2.0 * yUnit, 270, 180, Arc2D.OPEN));   
  }


/**
 * Keeps the current paint, the caller's color, fills with the given paint, then restores and
 * strokes the same shape. The outline is drawn last so it stays on top of the fill. A transparent
 * paint leaves only the outline.
 */
private static void drawFilled(Shape shape,Paint paint,Graphics2D g){
	Paint temp = g.getPaint();

		g.setPaint(paint);
		g.fill(shape);
		g.setPaint(temp);
		g.draw(shape);



}



}
