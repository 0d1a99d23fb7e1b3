/*
 * Turns a preset shape type, a bounding rectangle and optional adjust values into two GDI+-style
 * graphics paths, one to fill and one to stroke. A static table maps type numbers to definition
 * strings. build either draws the type with a coded generator (stars, polygons, explosions, rings,
 * clouds, gears, action buttons) or passes the table entry to run. run evaluates the guide
 * formulas into a table of named values, then walks each path's command tokens. Every drawing step
 * goes through one Sink per call, which offsets points by the rectangle's origin and sends each
 * point to the fill list, the stroke list or both. The table is built once and only read
 * afterwards.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds the outlines of preset shapes (MSO shape types, as the renderers number them) in a rectangle, from
 * DrawingML-style definitions: guides computed with the DrawingML formula operators from the shape's size and
 * adjust values, then paths of move, line, arc, cubic and quadratic segments. The result holds two paths: [0]
 * what is filled (for a shape without a filled part, the outline), [1] what is stroked.
 */
public final class ShapePathBuilder {

    /**
     * No instances are made; every member is static, and the only shared state is the lookup table
     * filled by the static initializer.
     */
    private ShapePathBuilder() {
    }

    /** The preset definitions: the MSO shape types that share one, then its guides and paths (see the class). */
    private static final String[] DEFS = {
        "1,109,136,202,201|F M l t L r t L r b L l b Z",
        "2,176|$adj=16667;a=pin 0 adj 50000;x1=*/ ss a 100000;x2=+- r 0 x1;y2=+- b 0 x1|F M l x1 A x1 x1 cd2 cd4 L x2 t A x1 x1 3cd4 cd4 L r y2 A x1 x1 0 cd4 L x1 b A x1 x1 cd4 cd4 Z",
        "3,120|F M l vc A wd2 hd2 cd2 cd4 A wd2 hd2 3cd4 cd4 A wd2 hd2 0 cd4 A wd2 hd2 cd4 cd4 Z",
        "4,110|F M l vc L hc t L r vc L hc b Z",
        "5|$adj=50000;a=pin 0 adj 100000;x1=*/ w a 100000|F M l b L x1 t L r b Z",
        "6|F M l b L l t L r b Z",
        "7,111|$adj=25000;maxAdj=*/ 100000 w ss;a=pin 0 adj maxAdj;x2=*/ ss a 100000;x5=+- r 0 x2|F M l b L x2 t L r t L x5 b Z",
        "8|$adj=25000;maxAdj=*/ 50000 w ss;a=pin 0 adj maxAdj;x2=*/ ss a 100000;x3=+- r 0 x2|F M l b L x2 t L x3 t L r b Z",
        "9,117|$adj=25000;maxAdj=*/ 50000 w ss;a=pin 0 adj maxAdj;x1=*/ ss a 100000;x2=+- r 0 x1|F M l vc L x1 t L x2 t L r vc L x2 b L x1 b Z",
        "10|$adj=29289;a=pin 0 adj 50000;x1=*/ ss a 100000;x2=+- r 0 x1;y2=+- b 0 x1|F M l x1 L x1 t L x2 t L r x1 L r y2 L x2 b L x1 b L l y2 Z",
        "11|$adj=25000;a=pin 0 adj 50000;x1=*/ ss a 100000;x2=+- r 0 x1;y2=+- b 0 x1|F M l x1 L x1 x1 L x1 t L x2 t L x2 x1 L r x1 L r y2 L x2 y2 L x2 b L x1 b L x1 y2 L l y2 Z",
        "13,14|$adj1=50000;$adj2=50000;maxAdj2=*/ 100000 w ss;a1=pin 0 adj1 100000;a2=pin 0 adj2 maxAdj2;dx1=*/ ss a2 100000;x1=+- r 0 dx1;dy1=*/ h a1 200000;y1=+- vc 0 dy1;y2=+- vc dy1 0|F M l y1 L x1 y1 L x1 t L r vc L x1 b L x1 y2 L l y2 Z",
        "66|$adj1=50000;$adj2=50000;maxAdj2=*/ 100000 w ss;a1=pin 0 adj1 100000;a2=pin 0 adj2 maxAdj2;x2=*/ ss a2 100000;dy1=*/ h a1 200000;y1=+- vc 0 dy1;y2=+- vc dy1 0|F M l vc L x2 t L x2 y1 L r y1 L r y2 L x2 y2 L x2 b Z",
        "68|$adj1=50000;$adj2=50000;maxAdj2=*/ 100000 h ss;a1=pin 0 adj1 100000;a2=pin 0 adj2 maxAdj2;y2=*/ ss a2 100000;dx1=*/ w a1 200000;x1=+- hc 0 dx1;x2=+- hc dx1 0|F M l y2 L hc t L r y2 L x2 y2 L x2 b L x1 b L x1 y2 Z",
        "67|$adj1=50000;$adj2=50000;maxAdj2=*/ 100000 h ss;a1=pin 0 adj1 100000;a2=pin 0 adj2 maxAdj2;dy1=*/ ss a2 100000;y1=+- b 0 dy1;dx1=*/ w a1 200000;x1=+- hc 0 dx1;x2=+- hc dx1 0|F M l y1 L x1 y1 L x1 t L x2 t L x2 y1 L r y1 L hc b Z",
        "69|$adj1=50000;$adj2=50000;maxAdj2=*/ 50000 w ss;a1=pin 0 adj1 100000;a2=pin 0 adj2 maxAdj2;x2=*/ ss a2 100000;x3=+- r 0 x2;dy=*/ h a1 200000;y1=+- vc 0 dy;y2=+- vc dy 0|F M l vc L x2 t L x2 y1 L x3 y1 L x3 t L r vc L x3 b L x3 y2 L x2 y2 L x2 b Z",
        "70|$adj1=50000;$adj2=50000;maxAdj2=*/ 50000 h ss;a1=pin 0 adj1 100000;a2=pin 0 adj2 maxAdj2;y2=*/ ss a2 100000;y3=+- b 0 y2;dx1=*/ w a1 200000;x1=+- hc 0 dx1;x2=+- hc dx1 0|F M l y2 L hc t L r y2 L x2 y2 L x2 y3 L r y3 L hc b L l y3 L x1 y3 L x1 y2 Z",
        "15,56|$adj=50000;maxAdj=*/ 100000 w ss;a=pin 0 adj maxAdj;dx1=*/ ss a 100000;x1=+- r 0 dx1|F M l t L x1 t L r vc L x1 b L l b Z",
        "55|$adj=50000;maxAdj=*/ 100000 w ss;a=pin 0 adj maxAdj;x1=*/ ss a 100000;x2=+- r 0 x1|F M l t L x2 t L r vc L x2 b L l b L x1 vc Z",
        "16|$adj=25000;a=pin 0 adj 100000;y1=*/ ss a 100000;y4=+- b 0 y1;x4=+- r 0 y1|F M l y1 L x4 y1 L x4 b L l b Z|F M l y1 L y1 t L r t L x4 y1 Z|F M x4 b L x4 y1 L r t L r y4 Z",
        "22,132|$adj=25000;maxAdj=*/ 50000 h ss;a=pin 0 adj maxAdj;y1=*/ ss a 200000;y3=+- b 0 y1|F M l y1 A wd2 y1 cd2 -10800000 L r y3 A wd2 y1 0 cd2 Z|F M l y1 A wd2 y1 cd2 cd2 A wd2 y1 0 cd2 Z",
        "23|$adj=25000;a=pin 0 adj 50000;dr=*/ ss a 100000;iwd2=+- wd2 0 dr;ihd2=+- hd2 0 dr|F M l vc A wd2 hd2 cd2 cd4 A wd2 hd2 3cd4 cd4 A wd2 hd2 0 cd4 A wd2 hd2 cd4 cd4 Z M dr vc A iwd2 ihd2 cd2 -5400000 A iwd2 ihd2 cd4 -5400000 A iwd2 ihd2 0 -5400000 A iwd2 ihd2 3cd4 -5400000 Z",
        "21|$adj=16667;a=pin 0 adj 50000;x1=*/ ss a 100000;x2=+- r 0 x1;y2=+- b 0 x1|F M l x1 A x1 x1 cd4 -5400000 L x2 t A x1 x1 cd2 -5400000 L r y2 A x1 x1 3cd4 -5400000 L x1 b A x1 x1 0 -5400000 Z",
        "19|$adj1=16200000;$adj2=0;stAng=pin 0 adj1 21599999;enAng=pin 0 adj2 21599999;sw11=+- enAng 0 stAng;sw12=+- sw11 21600000 0;swAng=?: sw11 sw11 sw12;dx1=cos wd2 stAng;dy1=sin hd2 stAng;x1=+- hc dx1 0;y1=+- vc dy1 0|S M x1 y1 A wd2 hd2 stAng swAng L hc vc Z|N M x1 y1 A wd2 hd2 stAng swAng",
        "20,32|N M l t L r b",
        "33|N M l t L r t L r b",
        "34|$adj1=50000;x1=*/ w adj1 100000|N M l t L x1 t L x1 b L r b",
        "35|$adj1=50000;$adj2=50000;x1=*/ w adj1 100000;y2=*/ h adj2 100000|N M l t L x1 t L x1 y2 L r y2 L r b",
        "36|$adj1=50000;$adj2=50000;$adj3=50000;x1=*/ w adj1 100000;x3=*/ w adj3 100000;y2=*/ h adj2 100000|N M l t L x1 t L x1 y2 L x3 y2 L x3 b L r b",
        "37|N M l t C wd2 t r hd2 r b",
        "38|$adj1=50000;x2=*/ w adj1 100000;x1=+/ l x2 2;x3=+/ r x2 2;y3=*/ h 3 4|N M l t C x1 t x2 hd4 x2 vc C x2 y3 x3 b r b",
        "39|$adj1=50000;$adj2=50000;x2=*/ w adj1 100000;x1=+/ l x2 2;x3=+/ r x2 2;x4=+/ x2 x3 2;x5=+/ x3 r 2;y4=*/ h adj2 100000;y1=+/ t y4 2;y2=+/ t y1 2;y3=+/ y1 y4 2;y5=+/ b y4 2|N M l t C x1 t x2 y2 x2 y1 C x2 y3 x4 y4 x3 y4 C x5 y4 r y5 r b",
        "40|$adj1=50000;$adj2=50000;$adj3=50000;x3=*/ w adj1 100000;x6=*/ w adj3 100000;x1=+/ x3 x6 2;x2=+/ l x3 2;x4=+/ x3 x1 2;x5=+/ x6 x1 2;x7=+/ x6 r 2;y4=*/ h adj2 100000;y1=+/ t y4 2;y2=+/ t y1 2;y3=+/ y1 y4 2;y5=+/ b y4 2;y6=+/ y5 y4 2;y7=+/ y5 b 2|N M l t C x2 t x3 y2 x3 y1 C x3 y3 x4 y4 x1 y4 C x5 y4 x6 y6 x6 y5 C x6 y7 x7 b r b",
        "41,178|$adj1=18750;$adj2=-8333;$adj3=112500;$adj4=-38333;y1=*/ h adj1 100000;x1=*/ w adj2 100000;y2=*/ h adj3 100000;x2=*/ w adj4 100000|S M l t L r t L r b L l b Z|N M x1 y1 L x2 y2",
        "42|$adj1=18750;$adj2=-8333;$adj3=18750;$adj4=-16667;$adj5=112500;$adj6=-46667;y1=*/ h adj1 100000;x1=*/ w adj2 100000;y2=*/ h adj3 100000;x2=*/ w adj4 100000;y3=*/ h adj5 100000;x3=*/ w adj6 100000|S M l t L r t L r b L l b Z|N M x1 y1 L x2 y2 L x3 y3",
        "43|$adj1=18750;$adj2=-8333;$adj3=18750;$adj4=-16667;$adj5=100000;$adj6=-16667;$adj7=112963;$adj8=-8333;y1=*/ h adj1 100000;x1=*/ w adj2 100000;y2=*/ h adj3 100000;x2=*/ w adj4 100000;y3=*/ h adj5 100000;x3=*/ w adj6 100000;y4=*/ h adj7 100000;x4=*/ w adj8 100000|S M l t L r t L r b L l b Z|N M x1 y1 L x2 y2 L x3 y3 L x4 y4",
        "44,179|$adj1=18750;$adj2=-8333;$adj3=112500;$adj4=-38333;y1=*/ h adj1 100000;x1=*/ w adj2 100000;y2=*/ h adj3 100000;x2=*/ w adj4 100000|S M l t L r t L r b L l b Z|N M x1 t L x1 b|N M x1 y1 L x2 y2",
        "45|$adj1=18750;$adj2=-8333;$adj3=18750;$adj4=-16667;$adj5=112500;$adj6=-46667;y1=*/ h adj1 100000;x1=*/ w adj2 100000;y2=*/ h adj3 100000;x2=*/ w adj4 100000;y3=*/ h adj5 100000;x3=*/ w adj6 100000|S M l t L r t L r b L l b Z|N M x1 t L x1 b|N M x1 y1 L x2 y2 L x3 y3",
        "46|$adj1=18750;$adj2=-8333;$adj3=18750;$adj4=-16667;$adj5=100000;$adj6=-16667;$adj7=112963;$adj8=-8333;y1=*/ h adj1 100000;x1=*/ w adj2 100000;y2=*/ h adj3 100000;x2=*/ w adj4 100000;y3=*/ h adj5 100000;x3=*/ w adj6 100000;y4=*/ h adj7 100000;x4=*/ w adj8 100000|S M l t L r t L r b L l b Z|N M x1 t L x1 b|N M x1 y1 L x2 y2 L x3 y3 L x4 y4",
        "47,180|$adj1=18750;$adj2=-8333;$adj3=112500;$adj4=-38333;y1=*/ h adj1 100000;x1=*/ w adj2 100000;y2=*/ h adj3 100000;x2=*/ w adj4 100000|F M l t L r t L r b L l b Z|N M x1 y1 L x2 y2",
        "48|$adj1=18750;$adj2=-8333;$adj3=18750;$adj4=-16667;$adj5=112500;$adj6=-46667;y1=*/ h adj1 100000;x1=*/ w adj2 100000;y2=*/ h adj3 100000;x2=*/ w adj4 100000;y3=*/ h adj5 100000;x3=*/ w adj6 100000|F M l t L r t L r b L l b Z|N M x1 y1 L x2 y2 L x3 y3",
        "49|$adj1=18750;$adj2=-8333;$adj3=18750;$adj4=-16667;$adj5=100000;$adj6=-16667;$adj7=112963;$adj8=-8333;y1=*/ h adj1 100000;x1=*/ w adj2 100000;y2=*/ h adj3 100000;x2=*/ w adj4 100000;y3=*/ h adj5 100000;x3=*/ w adj6 100000;y4=*/ h adj7 100000;x4=*/ w adj8 100000|F M l t L r t L r b L l b Z|N M x1 y1 L x2 y2 L x3 y3 L x4 y4",
        "50,181|$adj1=18750;$adj2=-8333;$adj3=112500;$adj4=-38333;y1=*/ h adj1 100000;x1=*/ w adj2 100000;y2=*/ h adj3 100000;x2=*/ w adj4 100000|F M l t L r t L r b L l b Z|N M x1 t L x1 b|N M x1 y1 L x2 y2",
        "51|$adj1=18750;$adj2=-8333;$adj3=18750;$adj4=-16667;$adj5=112500;$adj6=-46667;y1=*/ h adj1 100000;x1=*/ w adj2 100000;y2=*/ h adj3 100000;x2=*/ w adj4 100000;y3=*/ h adj5 100000;x3=*/ w adj6 100000|F M l t L r t L r b L l b Z|N M x1 t L x1 b|N M x1 y1 L x2 y2 L x3 y3",
        "52|$adj1=18750;$adj2=-8333;$adj3=18750;$adj4=-16667;$adj5=100000;$adj6=-16667;$adj7=112963;$adj8=-8333;y1=*/ h adj1 100000;x1=*/ w adj2 100000;y2=*/ h adj3 100000;x2=*/ w adj4 100000;y3=*/ h adj5 100000;x3=*/ w adj6 100000;y4=*/ h adj7 100000;x4=*/ w adj8 100000|F M l t L r t L r b L l b Z|N M x1 t L x1 b|N M x1 y1 L x2 y2 L x3 y3 L x4 y4",
        "61|$adj1=-20833;$adj2=62500;dxPos=*/ w adj1 100000;dyPos=*/ h adj2 100000;xPos=+- hc dxPos 0;yPos=+- vc dyPos 0;dq=*/ dxPos h w;ady=abs dyPos;adq=abs dq;dz=+- ady 0 adq;xg1=?: dxPos 7 2;xg2=?: dxPos 10 5;x1=*/ w xg1 12;x2=*/ w xg2 12;yg1=?: dyPos 7 2;yg2=?: dyPos 10 5;y1=*/ h yg1 12;y2=*/ h yg2 12;t1=?: dxPos l xPos;xl=?: dz l t1;t2=?: dyPos x1 xPos;xt=?: dz t2 x1;t3=?: dxPos xPos r;xr=?: dz r t3;t4=?: dyPos xPos x1;xb=?: dz t4 x1;t5=?: dxPos y1 yPos;yl=?: dz y1 t5;t6=?: dyPos t yPos;yt=?: dz t6 t;t7=?: dxPos yPos y1;yr=?: dz y1 t7;t8=?: dyPos yPos b;yb=?: dz t8 b|F M l t L x1 t L xt yt L x2 t L r t L r y1 L xr yr L r y2 L r b L x2 b L xb yb L x1 b L l b L l y2 L xl yl L l y1 Z",
        "62|$adj1=-20833;$adj2=62500;$adj3=16667;dxPos=*/ w adj1 100000;dyPos=*/ h adj2 100000;xPos=+- hc dxPos 0;yPos=+- vc dyPos 0;dq=*/ dxPos h w;ady=abs dyPos;adq=abs dq;dz=+- ady 0 adq;xg1=?: dxPos 7 2;xg2=?: dxPos 10 5;x1=*/ w xg1 12;x2=*/ w xg2 12;yg1=?: dyPos 7 2;yg2=?: dyPos 10 5;y1=*/ h yg1 12;y2=*/ h yg2 12;t1=?: dxPos l xPos;xl=?: dz l t1;t2=?: dyPos x1 xPos;xt=?: dz t2 x1;t3=?: dxPos xPos r;xr=?: dz r t3;t4=?: dyPos xPos x1;xb=?: dz t4 x1;t5=?: dxPos y1 yPos;yl=?: dz y1 t5;t6=?: dyPos t yPos;yt=?: dz t6 t;t7=?: dxPos yPos y1;yr=?: dz y1 t7;t8=?: dyPos yPos b;yb=?: dz t8 b;u1=*/ ss adj3 100000;u2=+- r 0 u1;v2=+- b 0 u1|F M l u1 A u1 u1 cd2 cd4 L x1 t L xt yt L x2 t L u2 t A u1 u1 3cd4 cd4 L r y1 L xr yr L r y2 L r v2 A u1 u1 0 cd4 L x2 b L xb yb L x1 b L u1 b A u1 u1 cd4 cd4 L l y2 L xl yl L l y1 Z",
        "63|$adj1=-20833;$adj2=62500;dxPos=*/ w adj1 100000;dyPos=*/ h adj2 100000;xPos=+- hc dxPos 0;yPos=+- vc dyPos 0;sdx=*/ dxPos h 1;sdy=*/ dyPos w 1;pang=at2 sdx sdy;stAng=+- pang 660000 0;dx1=cos wd2 stAng;dy1=sin hd2 stAng;x1=+- hc dx1 0;y1=+- vc dy1 0|F M xPos yPos L x1 y1 A wd2 hd2 stAng 20280000 Z",
        "65|$adj=16667;a=pin 0 adj 50000;dy2=*/ ss a 100000;dy1=*/ dy2 1 5;x1=+- r 0 dy2;x2=+- x1 dy1 0;y2=+- b 0 dy2;y1=+- y2 dy1 0|F M l t L r t L r y2 L x1 b L l b Z|F M x1 b L x2 y1 L r y2 Z",
        "74|dx1=*/ w 49 48;dx2=*/ w 10 48;x1=+- hc 0 dx1;x2=+- hc 0 dx2;x3=+- hc dx2 0;x4=+- hc dx1 0;y1=+- t 0 hd3|F M hc hd4 C x3 y1 x4 hd4 hc b C x1 hd4 x2 y1 hc hd4 Z",
        "73|F M 0.3916w 0 L 0.5763w 0.2814h L 0.5187w 0.3056h L 0.6636w 0.5224h L 0.6138w 0.5463h L w h L 0.4666w 0.6464h L 0.524w 0.6163h L 0.2815w 0.3813h L 0.3456w 0.3526h L 0 0.1669h Z",
        "75|$adj1=12500;a1=pin 0 adj1 50000;x1=*/ ss a1 100000;x4=+- r 0 x1;y4=+- b 0 x1|F M l t L r t L r b L l b Z M x1 x1 L x1 y4 L x4 y4 L x4 x1 Z",
        "84|$adj=12500;a=pin 0 adj 50000;x1=*/ ss a 100000;x2=+- r 0 x1;y2=+- b 0 x1|F M x1 x1 L x2 x1 L x2 y2 L x1 y2 Z|F M l t L r t L x2 x1 L x1 x1 Z|F M l b L x1 y2 L x2 y2 L r b Z|F M l t L x1 x1 L x1 y2 L l b Z|F M r t L r b L x2 y2 L x2 x1 Z",
        "85|$adj=8333;maxAdj=*/ 50000 h ss;a=pin 0 adj maxAdj;y1=*/ ss a 100000;y2=+- b 0 y1|S M r b A w y1 cd4 cd4 L l y1 A w y1 cd2 cd4 Z|N M r b A w y1 cd4 cd4 L l y1 A w y1 cd2 cd4",
        "86|$adj=8333;maxAdj=*/ 50000 h ss;a=pin 0 adj maxAdj;y1=*/ ss a 100000;y2=+- b 0 y1|S M l t A w y1 3cd4 cd4 L r y2 A w y1 0 cd4 Z|N M l t A w y1 3cd4 cd4 L r y2 A w y1 0 cd4",
        "87|$adj1=8333;$adj2=50000;a2=pin 0 adj2 100000;q1=+- 100000 0 a2;q2=min q1 a2;q3=*/ q2 1 2;maxAdj1=*/ q3 h ss;a1=pin 0 adj1 maxAdj1;y1=*/ ss a1 100000;y3=*/ h a2 100000;y2=+- y3 0 y1;y4=+- y3 y1 0|S M r b A wd2 y1 cd4 cd4 L hc y4 A wd2 y1 0 -5400000 A wd2 y1 cd4 -5400000 L hc y1 A wd2 y1 cd2 cd4 Z|N M r b A wd2 y1 cd4 cd4 L hc y4 A wd2 y1 0 -5400000 A wd2 y1 cd4 -5400000 L hc y1 A wd2 y1 cd2 cd4",
        "88|$adj1=8333;$adj2=50000;a2=pin 0 adj2 100000;q1=+- 100000 0 a2;q2=min q1 a2;q3=*/ q2 1 2;maxAdj1=*/ q3 h ss;a1=pin 0 adj1 maxAdj1;y1=*/ ss a1 100000;y3=*/ h a2 100000;y2=+- y3 0 y1;y4=+- b 0 y1|S M l t A wd2 y1 3cd4 cd4 L hc y2 A wd2 y1 cd2 -5400000 A wd2 y1 3cd4 -5400000 L hc y4 A wd2 y1 0 cd4 Z|N M l t A wd2 y1 3cd4 cd4 L hc y2 A wd2 y1 cd2 -5400000 A wd2 y1 3cd4 -5400000 L hc y4 A wd2 y1 0 cd4",
        "185|$adj=16667;a=pin 0 adj 50000;x1=*/ ss a 100000;x2=+- r 0 x1;y2=+- b 0 x1|S M l x1 A x1 x1 cd2 cd4 L x2 t A x1 x1 3cd4 cd4 L r y2 A x1 x1 0 cd4 L x1 b A x1 x1 cd4 cd4 Z|N M x1 b A x1 x1 cd4 cd4 L l x1 A x1 x1 cd2 cd4|N M x2 t A x1 x1 3cd4 cd4 L r y2 A x1 x1 0 cd4",
        "186|$adj=8333;a=pin 0 adj 25000;x1=*/ ss a 100000;x2=*/ ss a 50000;x3=+- r 0 x2;x4=+- r 0 x1;y2=+- vc 0 x1;y3=+- vc x1 0;y4=+- b 0 x1|S M x2 b A x1 x1 cd4 cd4 L x1 y3 A x1 x1 0 -5400000 A x1 x1 cd4 -5400000 L x1 x1 A x1 x1 cd2 cd4 L x3 t A x1 x1 3cd4 cd4 L x4 y2 A x1 x1 cd2 -5400000 A x1 x1 3cd4 -5400000 L x4 y4 A x1 x1 0 cd4 Z|N M x2 b A x1 x1 cd4 cd4 L x1 y3 A x1 x1 0 -5400000 A x1 x1 cd4 -5400000 L x1 x1 A x1 x1 cd2 cd4|N M x3 t A x1 x1 3cd4 cd4 L x4 y2 A x1 x1 cd2 -5400000 A x1 x1 3cd4 -5400000 L x4 y4 A x1 x1 0 cd4",
        "89|$adj1=25000;$adj2=25000;$adj3=25000;a2=pin 0 adj2 50000;maxAdj1=*/ a2 2 1;a1=pin 0 adj1 maxAdj1;a3=pin 0 adj3 50000;x1=*/ ss a3 100000;dx2=*/ ss a2 50000;x2=+- r 0 dx2;y2=+- b 0 dx2;dx4=*/ ss a2 100000;x4=+- r 0 dx4;y4=+- b 0 dx4;dx3=*/ ss a1 200000;x3=+- x4 0 dx3;x5=+- x4 dx3 0;y3=+- y4 0 dx3;y5=+- y4 dx3 0|F M l y4 L x1 y2 L x1 y3 L x3 y3 L x3 x1 L x2 x1 L x4 t L r x1 L x5 x1 L x5 y5 L x1 y5 L x1 b Z",
        "90|$adj1=25000;$adj2=25000;$adj3=25000;a1=pin 0 adj1 50000;a2=pin 0 adj2 50000;a3=pin 0 adj3 50000;y1=*/ ss a3 100000;dx1=*/ ss a2 50000;x1=+- r 0 dx1;dx3=*/ ss a2 100000;x3=+- r 0 dx3;dx2=*/ ss a1 200000;x2=+- x3 0 dx2;x4=+- x3 dx2 0;dy2=*/ ss a1 100000;y2=+- b 0 dy2|F M l y2 L x2 y2 L x2 y1 L x1 y1 L x3 t L r y1 L x4 y1 L x4 b L l b Z",
        "91|$adj1=25000;$adj2=25000;$adj3=25000;$adj4=43750;a1=pin 0 adj1 50000;a2=pin 0 adj2 50000;a3=pin 0 adj3 50000;th=*/ ss a1 100000;aw2=*/ ss a2 100000;th2=*/ th 1 2;dh2=+- aw2 0 th2;ah=*/ ss a3 100000;bw=+- r 0 ah;bh=+- b 0 dh2;bs=min bw bh;maxAdj4=*/ 100000 bs ss;a4=pin 0 adj4 maxAdj4;bd=*/ ss a4 100000;bd3=+- bd 0 th;bd2=max bd3 0;x3=+- th bd2 0;x4=+- r 0 ah;y3=+- dh2 th 0;y4=+- y3 dh2 0;y5=+- dh2 bd 0;y6=+- y3 bd2 0|F M l b L l y5 A bd bd cd2 cd4 L x4 dh2 L x4 t L r aw2 L x4 y4 L x4 y3 L x3 y3 A bd2 bd2 3cd4 -5400000 L th b Z",
        "101|$adj1=25000;$adj2=25000;$adj3=25000;$adj4=43750;$adj5=75000;a2=pin 0 adj2 25000;maxAdj1=*/ a2 2 1;a1=pin 0 adj1 maxAdj1;q2=*/ a1 ss h;q3=+- 100000 0 q2;maxAdj3=*/ q3 h ss;a3=pin 0 adj3 maxAdj3;q1=+- a3 a1 0;minAdj5=*/ q1 ss h;a5=pin minAdj5 adj5 100000;th=*/ ss a1 100000;aw2=*/ ss a2 100000;th2=*/ th 1 2;dh2=+- aw2 0 th2;y5=*/ h a5 100000;ah=*/ ss a3 100000;y4=+- y5 0 ah;x9=+- r 0 dh2;bw=*/ x9 1 2;bs=min bw y4;maxAdj4=*/ bs 100000 ss;a4=pin 0 adj4 maxAdj4;bd=*/ ss a4 100000;bd3=+- bd 0 th;bd2=max bd3 0;x3=+- th bd2 0;x8=+- r 0 aw2;x6=+- x8 0 aw2;x7=+- x6 dh2 0;x4=+- x9 0 bd;x5=+- x7 0 bd2|F M l b L l bd A bd bd cd2 cd4 L x4 t A bd bd 3cd4 cd4 L x9 y4 L r y4 L x8 y5 L x6 y4 L x7 y4 L x7 x3 A bd2 bd2 0 -5400000 L x3 th A bd2 bd2 3cd4 -5400000 L th b Z",
        "93|$adj1=50000;$adj2=50000;maxAdj2=*/ 84375 w ss;a1=pin 0 adj1 100000;a2=pin 0 adj2 maxAdj2;x4=*/ ss 5 32;dx5=*/ ss a2 100000;x5=+- r 0 dx5;dy1=*/ h a1 200000;y1=+- vc 0 dy1;y2=+- vc dy1 0;ssd32=*/ ss 1 32;ssd16=*/ ss 1 16;ssd8=*/ ss 1 8|F M l y1 L ssd32 y1 L ssd32 y2 L l y2 Z M ssd16 y1 L ssd8 y1 L ssd8 y2 L ssd16 y2 Z M x4 y1 L x5 y1 L x5 t L r vc L x5 b L x5 y2 L x4 y2 Z",
        "94|$adj1=50000;$adj2=50000;maxAdj2=*/ 100000 w ss;a1=pin 0 adj1 100000;a2=pin 0 adj2 maxAdj2;dx2=*/ ss a2 100000;x2=+- r 0 dx2;dy1=*/ h a1 200000;y1=+- vc 0 dy1;y2=+- vc dy1 0;x1=*/ dy1 dx2 hd2|F M l y1 L x2 y1 L x2 t L r vc L x2 b L x2 y2 L l y2 L x1 vc Z",
        "76|$adj1=22500;$adj2=22500;$adj3=22500;a2=pin 0 adj2 50000;maxAdj1=*/ a2 2 1;a1=pin 0 adj1 maxAdj1;q1=+- 100000 0 maxAdj1;maxAdj3=*/ q1 1 2;a3=pin 0 adj3 maxAdj3;x1=*/ ss a3 100000;dx2=*/ ss a2 100000;x2=+- hc 0 dx2;x5=+- hc dx2 0;dx3=*/ ss a1 200000;x3=+- hc 0 dx3;x4=+- hc dx3 0;x6=+- r 0 x1;y2=+- vc 0 dx2;y5=+- vc dx2 0;y3=+- vc 0 dx3;y4=+- vc dx3 0;y6=+- b 0 x1|F M l vc L x1 y2 L x1 y3 L x3 y3 L x3 x1 L x2 x1 L hc t L x5 x1 L x4 x1 L x4 y3 L x6 y3 L x6 y2 L r vc L x6 y5 L x6 y4 L x4 y4 L x4 y6 L x5 y6 L hc b L x2 y6 L x3 y6 L x3 y4 L x1 y4 L x1 y5 Z",
        "182|$adj1=25000;$adj2=25000;$adj3=25000;a2=pin 0 adj2 50000;maxAdj1=*/ a2 2 1;a1=pin 0 adj1 maxAdj1;a3=pin 0 adj3 50000;x1=*/ ss a3 100000;dx2=*/ ss a2 100000;x2=+- hc 0 dx2;x5=+- hc dx2 0;dx3=*/ ss a1 200000;x3=+- hc 0 dx3;x4=+- hc dx3 0;x6=+- r 0 x1;dy2=*/ ss a2 50000;y2=+- b 0 dy2;y4=+- b 0 dx2;y3=+- y4 0 dx3;y5=+- y4 dx3 0|F M l y4 L x1 y2 L x1 y3 L x3 y3 L x3 x1 L x2 x1 L hc t L x5 x1 L x4 x1 L x4 y3 L x6 y3 L x6 y2 L r y4 L x6 b L x6 y5 L x1 y5 L x1 b Z",
        "77|$adj1=25000;$adj2=25000;$adj3=25000;$adj4=64977;a2=pin 0 adj2 50000;a1=pin 0 adj1 a2;a3=pin 0 adj3 100000;a4=pin 0 adj4 100000;dy1=*/ ss a2 100000;dy2=*/ ss a1 200000;y1=+- vc 0 dy1;y2=+- vc 0 dy2;y3=+- vc dy2 0;y4=+- vc dy1 0;x1=*/ ss a3 100000;dx2=*/ w a4 100000;x2=+- r 0 dx2;x3=+/ x2 r 2|F M l vc L x1 y1 L x1 y2 L x2 y2 L x2 t L r t L r b L x2 b L x2 y3 L x1 y3 L x1 y4 Z",
        "78|$adj1=25000;$adj2=25000;$adj3=25000;$adj4=64977;a2=pin 0 adj2 50000;a1=pin 0 adj1 a2;a3=pin 0 adj3 100000;a4=pin 0 adj4 100000;dy1=*/ ss a2 100000;dy2=*/ ss a1 200000;y1=+- vc 0 dy1;y2=+- vc 0 dy2;y3=+- vc dy2 0;y4=+- vc dy1 0;dx3=*/ ss a3 100000;x3=+- r 0 dx3;x2=*/ w a4 100000|F M l t L x2 t L x2 y2 L x3 y2 L x3 y1 L r vc L x3 y4 L x3 y3 L x2 y3 L x2 b L l b Z",
        "79|$adj1=25000;$adj2=25000;$adj3=25000;$adj4=64977;a2=pin 0 adj2 50000;a1=pin 0 adj1 a2;a3=pin 0 adj3 100000;a4=pin 0 adj4 100000;dx1=*/ ss a2 100000;dx2=*/ ss a1 200000;x1=+- hc 0 dx1;x2=+- hc 0 dx2;x3=+- hc dx2 0;x4=+- hc dx1 0;y1=*/ ss a3 100000;dy2=*/ h a4 100000;y2=+- b 0 dy2|F M l y2 L x2 y2 L x2 y1 L x1 y1 L hc t L x4 y1 L x3 y1 L x3 y2 L r y2 L r b L l b Z",
        "80|$adj1=25000;$adj2=25000;$adj3=25000;$adj4=64977;a2=pin 0 adj2 50000;a1=pin 0 adj1 a2;a3=pin 0 adj3 100000;a4=pin 0 adj4 100000;dx1=*/ ss a2 100000;dx2=*/ ss a1 200000;x1=+- hc 0 dx1;x2=+- hc 0 dx2;x3=+- hc dx2 0;x4=+- hc dx1 0;dy3=*/ ss a3 100000;y3=+- b 0 dy3;y2=*/ h a4 100000|F M l t L r t L r y2 L x3 y2 L x3 y3 L x4 y3 L hc b L x1 y3 L x2 y3 L x2 y2 L l y2 Z",
        "81|$adj1=25000;$adj2=25000;$adj3=25000;$adj4=48123;a2=pin 0 adj2 50000;a1=pin 0 adj1 a2;a3=pin 0 adj3 50000;a4=pin 0 adj4 100000;dy1=*/ ss a2 100000;dy2=*/ ss a1 200000;y1=+- vc 0 dy1;y2=+- vc 0 dy2;y3=+- vc dy2 0;y4=+- vc dy1 0;x1=*/ ss a3 100000;x4=+- r 0 x1;dx2=*/ w a4 200000;x2=+- hc 0 dx2;x3=+- hc dx2 0|F M l vc L x1 y1 L x1 y2 L x2 y2 L x2 t L x3 t L x3 y2 L x4 y2 L x4 y1 L r vc L x4 y4 L x4 y3 L x3 y3 L x3 b L x2 b L x2 y3 L x1 y3 L x1 y4 Z",
        "82|$adj1=25000;$adj2=25000;$adj3=25000;$adj4=48123;a2=pin 0 adj2 50000;a1=pin 0 adj1 a2;a3=pin 0 adj3 50000;a4=pin 0 adj4 100000;dx1=*/ ss a2 100000;dx2=*/ ss a1 200000;x1=+- hc 0 dx1;x2=+- hc 0 dx2;x3=+- hc dx2 0;x4=+- hc dx1 0;y1=*/ ss a3 100000;y4=+- b 0 y1;dy2=*/ h a4 200000;y2=+- vc 0 dy2;y3=+- vc dy2 0|F M l y2 L x2 y2 L x2 y1 L x1 y1 L hc t L x4 y1 L x3 y1 L x3 y2 L r y2 L r y3 L x3 y3 L x3 y4 L x4 y4 L hc b L x1 y4 L x2 y4 L x2 y3 L l y3 Z",
        "83|$adj1=18515;$adj2=18515;$adj3=18515;$adj4=48123;a2=pin 0 adj2 50000;a1=pin 0 adj1 a2;a3=pin 0 adj3 50000;a4=pin 0 adj4 100000;dx2=*/ ss a2 100000;dx3=*/ ss a1 200000;ah=*/ ss a3 100000;dx1=*/ w a4 200000;dy1=*/ h a4 200000;x8=+- r 0 ah;x2=+- hc 0 dx1;x7=+- hc dx1 0;x3=+- hc 0 dx2;x6=+- hc dx2 0;x4=+- hc 0 dx3;x5=+- hc dx3 0;y8=+- b 0 ah;y2=+- vc 0 dy1;y7=+- vc dy1 0;y3=+- vc 0 dx2;y6=+- vc dx2 0;y4=+- vc 0 dx3;y5=+- vc dx3 0|F M l vc L ah y3 L ah y4 L x2 y4 L x2 y2 L x4 y2 L x4 ah L x3 ah L hc t L x6 ah L x5 ah L x5 y2 L x7 y2 L x7 y4 L x8 y4 L x8 y3 L r vc L x8 y6 L x8 y5 L x7 y5 L x7 y7 L x5 y7 L x5 y8 L x6 y8 L hc b L x3 y8 L x4 y8 L x4 y7 L x2 y7 L x2 y5 L ah y5 L ah y6 Z",
        "95|$adj1=10800000;$adj2=0;$adj3=25000;stAng=pin 0 adj1 21599999;istAng=pin 0 adj2 21599999;a3=pin 0 adj3 50000;sw11=+- istAng 0 stAng;sw12=+- sw11 21600000 0;swAng=?: sw11 sw11 sw12;iswAng=+- 0 0 swAng;dr=*/ ss a3 100000;iwd2=+- wd2 0 dr;ihd2=+- hd2 0 dr;x1=cos wd2 stAng;y1=sin hd2 stAng;x2=cos iwd2 istAng;y2=sin ihd2 istAng;sx1=+- hc x1 0;sy1=+- vc y1 0;sx2=+- hc x2 0;sy2=+- vc y2 0|F M sx1 sy1 A wd2 hd2 stAng swAng L sx2 sy2 A iwd2 ihd2 istAng iswAng Z",
        "96|$adj=4653;a=pin -4653 adj 4653;x2=*/ w 6215 21600;x3=*/ w 13135 21600;x4=*/ w 16640 21600;y1=*/ h 7570 21600;y3=*/ h 16515 21600;dy2=*/ h a 100000;y2=+- y3 0 dy2;y4=+- y3 dy2 0;dy3=*/ h a 50000;y5=+- y4 dy3 0;wR=*/ w 1125 21600;hR=*/ h 1125 21600;wd2e=*/ w 3 2;x1=*/ w 4969 21699;ex1=+- x2 0 wR;ex2=+- x3 0 wR|F M l vc A wd2 hd2 cd2 21600000 Z|F M ex1 y1 A wR hR cd2 21600000 Z M ex2 y1 A wR hR cd2 21600000 Z|N M x1 y2 Q hc y5 x4 y2",
        "97|$adj=12500;a=pin 0 adj 25000;ch=*/ ss a 100000;ch2=*/ ch 1 2;ch4=*/ ch 1 4;x3=+- ch ch2 0;x4=+- ch ch 0;x6=+- r 0 ch;x7=+- r 0 ch2;x5=+- x6 0 ch2;y3=+- b 0 ch;y4=+- b 0 ch2|F M ch2 b A ch2 ch2 cd4 -5400000 L ch2 y4 A ch4 ch4 cd4 cd2 L ch y3 L ch ch2 A ch2 ch2 cd2 cd4 L x7 t A ch2 ch2 3cd4 cd2 L x6 ch L x6 y4 A ch2 ch2 0 cd4 Z M x4 ch2 A ch2 ch2 0 cd4 A ch4 ch4 cd4 cd2 Z|N M x4 ch L x6 ch|N M ch y3 L ch y4",
        "98|$adj=12500;a=pin 0 adj 25000;ch=*/ ss a 100000;ch2=*/ ch 1 2;ch4=*/ ch 1 4;y3=+- ch ch2 0;y4=+- ch ch 0;y6=+- b 0 ch;y7=+- b 0 ch2;y5=+- y6 0 ch2;x3=+- r 0 ch;x4=+- r 0 ch2|F M r ch2 A ch2 ch2 0 cd4 L x4 ch2 A ch4 ch4 0 cd2 L x3 ch L ch2 ch A ch2 ch2 3cd4 -5400000 L l y7 A ch2 ch2 cd2 -10800000 L ch y6 L x4 y6 A ch2 ch2 cd4 -5400000 Z M ch2 y4 A ch2 ch2 cd4 -5400000 A ch4 ch4 0 -10800000 Z|N M ch y4 L ch y6|N M x3 ch L x4 ch",
        "64|$adj1=12500;$adj2=0;a1=pin 0 adj1 20000;a2=pin -10000 adj2 10000;y1=*/ h a1 100000;dy2=*/ y1 10 3;y2=+- y1 0 dy2;y3=+- y1 dy2 0;y4=+- b 0 y1;y5=+- y4 0 dy2;y6=+- y4 dy2 0;dx1=*/ w a2 100000;of2=*/ w a2 50000;x1=abs dx1;dx2=?: of2 0 of2;x2=+- l 0 dx2;dx5=?: of2 of2 0;x5=+- r 0 dx5;dx3=+/ dx2 x5 3;x3=+- x2 dx3 0;x4=+/ x3 x5 2;x6=+- l dx5 0;x10=+- r dx2 0;x7=+- x6 dx3 0;x8=+/ x7 x10 2|F M x2 y1 C x3 y2 x4 y3 x5 y1 L x10 y4 C x8 y6 x7 y5 x6 y4 Z",
        "188|$adj1=6250;$adj2=0;a1=pin 0 adj1 12500;a2=pin -10000 adj2 10000;y1=*/ h a1 100000;dy2=*/ y1 10 3;y2=+- y1 0 dy2;y3=+- y1 dy2 0;y4=+- b 0 y1;y5=+- y4 0 dy2;y6=+- y4 dy2 0;dx1=*/ w a2 100000;of2=*/ w a2 50000;dx2=?: of2 0 of2;x2=+- l 0 dx2;dx8=?: of2 of2 0;x8=+- r 0 dx8;dx3=+/ dx2 x8 6;x3=+- x2 dx3 0;dx4=+/ dx2 x8 3;x4=+- x2 dx4 0;x5=+/ x2 x8 2;x6=+- x5 dx3 0;x7=+/ x6 x8 2;x9=+- l dx8 0;x15=+- r dx2 0;x10=+- x9 dx3 0;x11=+- x9 dx4 0;x12=+/ x9 x15 2;x13=+- x12 dx3 0;x14=+/ x13 x15 2|F M x2 y1 C x3 y2 x4 y3 x5 y1 C x6 y2 x7 y3 x8 y1 L x15 y4 C x14 y6 x13 y5 x12 y4 C x11 y6 x10 y5 x9 y4 Z",
        "53|$adj1=16667;$adj2=50000;a1=pin 0 adj1 33333;a2=pin 25000 adj2 75000;x10=+- r 0 wd8;dx2=*/ w a2 200000;x2=+- hc 0 dx2;x9=+- hc dx2 0;x3=+- x2 wd32 0;x8=+- x9 0 wd32;x5=+- x2 wd8 0;x6=+- x9 0 wd8;x4=+- x5 0 wd32;x7=+- x6 wd32 0;y1=*/ h a1 200000;y2=*/ h a1 100000;y4=+- b 0 y2;y3=*/ y4 1 2;hR=*/ h a1 400000;y5=+- b 0 hR;y6=+- y2 0 hR|F M l t L x4 t A wd32 hR 3cd4 cd2 L x3 y1 A wd32 hR 3cd4 -10800000 L x8 y2 A wd32 hR cd4 -10800000 L x7 y1 A wd32 hR cd4 cd2 L r t L x10 y3 L r y4 L x9 y4 L x9 y5 A wd32 hR 0 cd4 L x3 b A wd32 hR cd4 cd4 L x2 y4 L l y4 L wd8 y3 Z|N M x5 hR L x5 y2|N M x6 y2 L x6 hR",
        "54|$adj1=16667;$adj2=50000;a1=pin 0 adj1 33333;a2=pin 25000 adj2 75000;x10=+- r 0 wd8;dx2=*/ w a2 200000;x2=+- hc 0 dx2;x9=+- hc dx2 0;x3=+- x2 wd32 0;x8=+- x9 0 wd32;x5=+- x2 wd8 0;x6=+- x9 0 wd8;x4=+- x5 0 wd32;x7=+- x6 wd32 0;dy1=*/ h a1 200000;y1=+- b 0 dy1;dy2=*/ h a1 100000;y2=+- b 0 dy2;y4=+- t dy2 0;y3=+/ y4 b 2;hR=*/ h a1 400000;y6=+- b 0 hR;y7=+- y1 0 hR|F M l b L x4 b A wd32 hR cd4 -10800000 L x3 y1 A wd32 hR cd4 cd2 L x8 y2 A wd32 hR 3cd4 cd2 L x7 y1 A wd32 hR 3cd4 -10800000 L r b L x10 y3 L r y4 L x9 y4 L x9 hR A wd32 hR 0 -5400000 L x3 t A wd32 hR 3cd4 -5400000 L x2 y4 L l y4 L wd8 y3 Z|N M x5 y6 L x5 y2|N M x6 y2 L x6 y6",
        "107|$adj1=25000;$adj2=50000;$adj3=12500;a1=pin 0 adj1 100000;a2=pin 25000 adj2 75000;a3=pin 0 adj3 50000;x10=+- r 0 wd8;dx2=*/ w a2 200000;x2=+- hc 0 dx2;x9=+- hc dx2 0;y1=*/ h a1 100000;y3=*/ h a3 100000;y4=+- b 0 y3;y2=+- y4 0 y1|F M l t Q wd4 y1 x2 y1 L x9 y1 Q x10 y1 r t L x10 y2 L r y4 Q x10 y2 x9 b L x2 b Q wd8 y2 l y4 L wd8 y2 Z",
        "108|$adj1=25000;$adj2=50000;$adj3=12500;a1=pin 0 adj1 100000;a2=pin 25000 adj2 75000;a3=pin 0 adj3 50000;x10=+- r 0 wd8;dx2=*/ w a2 200000;x2=+- hc 0 dx2;x9=+- hc dx2 0;dy1=*/ h a1 100000;y1=+- b 0 dy1;y3=*/ h a3 100000;y2=+- y3 dy1 0|F M l b Q wd4 y1 x2 y1 L x9 y1 Q x10 y1 r b L x10 y2 L r y3 Q x10 y2 x9 t L x2 t Q wd8 y2 l y3 L wd8 y2 Z",
        "99,100|$adj1=12500;$adj2=1142319;$adj3=20457681;$adj4=10800000;$adj5=12500;a5=pin 0 adj5 25000;th=*/ ss a5 100000;wR=+- wd2 0 th;hR=+- hd2 0 th;stAng=pin 0 adj4 21599999;enAng=pin 0 adj3 21599999;sw1=+- enAng 0 stAng;sw2=+- sw1 21600000 0;swAng=?: sw1 sw1 sw2;iswAng=+- 0 0 swAng;th2=*/ th 1 2;ox=cos wd2 stAng;oy=sin hd2 stAng;xo=+- hc ox 0;yo=+- vc oy 0;ix=cos wR enAng;iy=sin hR enAng;xi=+- hc ix 0;yi=+- vc iy 0;ax=cos wd2 enAng;ay=sin hd2 enAng;xa=+- hc ax 0;ya=+- vc ay 0;ah=*/ th 3 2;hx=cos ah enAng;hy=sin ah enAng;xt=+- xa hx 0;yt=+- ya hy 0;xb=+- xi 0 hx;yb=+- yi 0 hy;mx=+/ xt xb 2;my=+/ yt yb 2;tx=sin ah enAng;ty=cos ah enAng;xp=+- mx tx 0;yp=+- my 0 ty;ix2=cos wR stAng;iy2=sin hR stAng;xs=+- hc ix2 0;ys=+- vc iy2 0|F M xo yo A wd2 hd2 stAng swAng L xt yt L xp yp L xb yb L xi yi A wR hR enAng iswAng Z",
        "102|$adj1=25000;$adj2=50000;$adj3=25000;a2=pin 0 adj2 50000;a1=pin 0 adj1 a2;a3=pin 0 adj3 50000;th=*/ ss a1 100000;aw=*/ ss a2 100000;q1=+/ th aw 4;hR=+- hd2 0 q1;q7=*/ hR 2 1;q8=*/ q7 q7 1;q9=*/ th th 1;q10=+- q8 0 q9;q11=sqrt q10;idx=*/ q11 w q7;dy=*/ ss a3 100000;x1=+- r 0 dy;y1=+- hR th 0;y3=+- b 0 hR;y5=+- y3 0 q1;y6=+- y5 aw 0;y4=+/ y5 y6 2;y7=+- y5 0 th;y2=+/ th y5 2|F M l hR A w hR cd2 cd4 L x1 y5 L r y4 L x1 y6 L x1 y5 A w hR cd4 -5400000 Z M l hR A w hR cd2 cd4 M l y1 A w hR cd2 -5400000 L l hR Z|N M l hR A w hR cd2 cd4 L x1 y5 L r y4 L x1 y6 L x1 y5",
        "103|$adj1=25000;$adj2=50000;$adj3=25000;a2=pin 0 adj2 50000;a1=pin 0 adj1 a2;a3=pin 0 adj3 50000;th=*/ ss a1 100000;aw=*/ ss a2 100000;q1=+/ th aw 4;hR=+- hd2 0 q1;dy=*/ ss a3 100000;x1=+- l dy 0;y1=+- hR th 0;y3=+- b 0 hR;y5=+- y3 0 q1;y6=+- y5 aw 0;y4=+/ y5 y6 2|F M r hR A w hR 0 -5400000 L x1 y5 L l y4 L x1 y6 L x1 y5 A w hR cd4 cd4 Z|N M r hR A w hR 0 -5400000 L x1 y5 L l y4 L x1 y6",
        "104|$adj1=25000;$adj2=50000;$adj3=25000;a2=pin 0 adj2 50000;a1=pin 0 adj1 a2;a3=pin 0 adj3 50000;th=*/ ss a1 100000;aw=*/ ss a2 100000;q1=+/ th aw 4;wR=+- wd2 0 q1;dy=*/ ss a3 100000;y1=+- t dy 0;x3=+- r 0 wR;x5=+- x3 0 q1;x6=+- x5 aw 0;x4=+/ x5 x6 2|F M wR b A wR h cd4 cd4 L x5 y1 L x4 t L x6 y1 L x5 y1 A wR h cd2 -5400000 Z|N M wR b A wR h cd4 cd4 L x5 y1 L x4 t L x6 y1",
        "105|$adj1=25000;$adj2=50000;$adj3=25000;a2=pin 0 adj2 50000;a1=pin 0 adj1 a2;a3=pin 0 adj3 50000;th=*/ ss a1 100000;aw=*/ ss a2 100000;q1=+/ th aw 4;wR=+- wd2 0 q1;dy=*/ ss a3 100000;y1=+- b 0 dy;x3=+- r 0 wR;x5=+- x3 0 q1;x6=+- x5 aw 0;x4=+/ x5 x6 2|F M wR t A wR h 3cd4 -5400000 L x5 y1 L x4 b L x6 y1 L x5 y1 A wR h 0 -5400000 Z|N M wR t A wR h 3cd4 -5400000 L x5 y1 L x4 b L x6 y1",
        "112|x2=*/ w 7 8;x1=*/ w 1 8|F M l t L r t L r b L l b Z|N M x1 t L x1 b|N M x2 t L x2 b",
        "113|x1=*/ w 1 8;y1=*/ h 1 8|F M l t L r t L r b L l b Z|N M x1 t L x1 b|N M l y1 L r y1",
        "114|y1=*/ h 17322 21600;y2=*/ h 20172 21600;y3=*/ h 23922 21600;x1=*/ w 10800 21600|F M l t L r t L r y1 C 0.675w y3 0.3436w y2 l y2 Z",
        "115|F M 0 0.1h L 0.1w 0.1h L 0.1w 0.05h L 0.2w 0.05h L 0.2w 0 L w 0 L w 0.8h L 0.9w 0.8h L 0.9w 0.9h L 0.8w 0.9h L 0.8w 0.93h C 0.6w 0.99h 0.35w 0.87h 0 0.96h Z|N M 0.1w 0.1h L 0.8w 0.1h L 0.8w 0.9h|N M 0.2w 0.05h L 0.9w 0.05h L 0.9w 0.8h",
        "116|x1=*/ w 1018 21600;x2=*/ w 18125 21600;y1=*/ h 3163 21600;y2=*/ h 18437 21600;rw=*/ w 3475 21600|F M rw t L x2 t A rw hd2 3cd4 cd2 L rw b A rw hd2 cd4 cd2 Z",
        "118|F M l 0.2h L r t L r b L l b Z",
        "119|F M l t L r t L 0.8w b L 0.2w b Z",
        "121|F M 0.2w t L r t L r b L l b L l 0.2h Z",
        "122|F M l 0.1h C 0.125w 0.25h 0.375w 0.25h 0.5w 0.1h C 0.625w -0.05h 0.875w -0.05h r 0.1h L r 0.9h C 0.875w 0.75h 0.625w 0.75h 0.5w 0.9h C 0.375w 1.05h 0.125w 1.05h l 0.9h Z",
        "123|dx=cos wd2 2700000;dy=sin hd2 2700000;x1=+- hc 0 dx;x2=+- hc dx 0;y1=+- vc 0 dy;y2=+- vc dy 0|F M l vc A wd2 hd2 cd2 21600000 Z|N M x1 y1 L x2 y2|N M x2 y1 L x1 y2",
        "124|F M l vc A wd2 hd2 cd2 21600000 Z|N M hc t L hc b|N M l vc L r vc",
        "125|F M l t L r t L hc vc Z M hc vc L r b L l b Z",
        "126|F M l vc L hc t L r vc L hc b Z|N M l vc L r vc",
        "127|F M hc t L r b L l b Z",
        "128|F M l t L r t L hc b Z",
        "129|F M l t L r t L hc b Z|N M 0.333w 0.667h L 0.667w 0.667h",
        "130|F M 0.1667w t L r t A 0.1667w hd2 3cd4 -10800000 L 0.1667w b A 0.1667w hd2 cd4 cd2 Z",
        "131|F M hc b A wd2 hd2 cd4 cd4 A wd2 hd2 cd2 cd4 A wd2 hd2 3cd4 cd4 A wd2 hd2 0 3500000 L r 0.8h L r b Z",
        "133|F M 0.1667w t L 0.8333w t A 0.1667w hd2 3cd4 cd2 L 0.1667w b A 0.1667w hd2 cd4 cd2 Z|N M 0.8333w t A 0.1667w hd2 3cd4 -10800000",
        "134|F M l vc L 0.1667w t L 0.8333w t A 0.1667w hd2 3cd4 cd2 L 0.1667w b Z",
        "135|F M l t L hc t A wd2 hd2 3cd4 cd2 L l b Z",
        "177|F M l t L r t L r 0.8h L hc b L l 0.8h Z",
        "183|$adj=25000;a=pin 12500 adj 46875;g0=+- 50000 0 a;g1=*/ g0 30274 32768;g2=*/ g0 12540 32768;g3=+- g1 50000 0;g4=+- g2 50000 0;g5=+- 50000 0 g1;g6=+- 50000 0 g2;g7=*/ g0 23170 32768;g8=+- 50000 g7 0;g9=+- 50000 0 g7;g10=*/ g5 3 4;g11=*/ g6 3 4;g12=+- g10 3662 0;g13=+- g11 3662 0;g14=+- g11 12500 0;g15=+- 100000 0 g10;g16=+- 100000 0 g12;g17=+- 100000 0 g13;g18=+- 100000 0 g14;ox1=*/ w 18436 21600;oy1=*/ h 3163 21600;ox2=*/ w 3163 21600;oy2=*/ h 18436 21600;x8=*/ w g8 100000;x9=*/ w g9 100000;x10=*/ w g10 100000;x12=*/ w g12 100000;x13=*/ w g13 100000;x14=*/ w g14 100000;x15=*/ w g15 100000;x16=*/ w g16 100000;x17=*/ w g17 100000;x18=*/ w g18 100000;x19=*/ w a 100000;wR=*/ w g0 100000;hR=*/ h g0 100000;y8=*/ h g8 100000;y9=*/ h g9 100000;y10=*/ h g10 100000;y12=*/ h g12 100000;y13=*/ h g13 100000;y14=*/ h g14 100000;y15=*/ h g15 100000;y16=*/ h g16 100000;y17=*/ h g17 100000;y18=*/ h g18 100000|F M r vc L x15 y18 L x15 y14 Z M ox1 oy1 L x16 y17 L x13 y12 Z M hc t L x18 y10 L x14 y10 Z M ox2 oy1 L x17 y12 L x12 y17 Z M l vc L x10 y14 L x10 y18 Z M ox2 oy2 L x12 y13 L x17 y16 Z M hc b L x14 y15 L x18 y15 Z M ox1 oy2 L x13 y16 L x16 y13 Z M x19 vc A wR hR cd2 21600000 Z",
        "184|$adj=50000;a=pin 0 adj 87500;g0=*/ ss a 100000;g0w=*/ g0 w ss;g1=+- ss 0 g0;g2=*/ g0 g0 g1;g3=*/ ss ss g1;g4=*/ g3 2 1;g5=+- g4 0 g2;g6=+- g5 0 g0;g6w=*/ g6 w ss;g7=*/ g5 1 2;g8=+- g7 0 g0;dy1=*/ g8 hd2 ss;g10h=+- vc 0 dy1;g11h=+- vc dy1 0;g12=*/ g0 9598 32768;g12w=*/ g12 w ss;g13=+- ss 0 g12;q1=*/ ss ss 1;q2=*/ g13 g13 1;q3=+- q1 0 q2;q4=sqrt q3;dy4=*/ q4 hd2 ss;g15h=+- vc 0 dy4;g16h=+- vc dy4 0;g17w=+- g6w 0 g0w;g18w=*/ g17w 1 2;dx2p=+- g0w g18w w;dx2=*/ dx2p -1 1;dy2=*/ hd2 -1 1;stAng1=at2 dx2 dy2;enAngp1=at2 dx2 hd2;enAng1=+- enAngp1 0 21600000;swAng1=+- enAng1 0 stAng1|F M r b A w hd2 cd4 cd2 A g18w dy1 stAng1 swAng1 Z",
        "187|$adj=12500;a=pin 0 adj 50000;iwd2=*/ wd2 a 50000;ihd2=*/ hd2 a 50000;sdx=cos iwd2 2700000;sdy=sin ihd2 2700000;sx1=+- hc 0 sdx;sx2=+- hc sdx 0;sy1=+- vc 0 sdy;sy2=+- vc sdy 0|F M l vc L sx1 sy1 L hc t L sx2 sy1 L r vc L sx2 sy2 L hc b L sx1 sy2 Z",
        "2056|$adj=16667;a=pin 0 adj 50000;dx1=*/ ss a 100000;x1=+- r 0 dx1|F M l t L x1 t A dx1 dx1 3cd4 cd4 L r b L l b Z",
        "2057|$adj1=16667;$adj2=0;a1=pin 0 adj1 50000;a2=pin 0 adj2 50000;tx1=*/ ss a1 100000;tx2=+- r 0 tx1;bx1=*/ ss a2 100000;by1=+- b 0 bx1|F M tx1 t L tx2 t A tx1 tx1 3cd4 cd4 L r by1 A bx1 bx1 0 cd4 L bx1 b A bx1 bx1 cd4 cd4 L l tx1 A tx1 tx1 cd2 cd4 Z",
        "2058|$adj1=16667;$adj2=0;a1=pin 0 adj1 50000;a2=pin 0 adj2 50000;x1=*/ ss a1 100000;y1=+- b 0 x1;a=*/ ss a2 100000;x2=+- r 0 a|F M x1 t L x2 t A a a 3cd4 cd4 L r y1 A x1 x1 0 cd4 L a b A a a cd4 cd4 L l x1 A x1 x1 cd2 cd4 Z",
        "2059|$adj1=16667;$adj2=16667;a1=pin 0 adj1 50000;a2=pin 0 adj2 50000;x1=*/ ss a1 100000;dx2=*/ ss a2 100000;x2=+- r 0 dx2|F M x1 t L x2 t L r dx2 L r b L l b L l x1 A x1 x1 cd2 cd4 Z",
        "2060|$adj=16667;a=pin 0 adj 50000;dx1=*/ ss a 100000;x1=+- r 0 dx1|F M l t L x1 t L r dx1 L r b L l b Z",
        "2061|$adj1=16667;$adj2=0;a1=pin 0 adj1 50000;a2=pin 0 adj2 50000;tx1=*/ ss a1 100000;tx2=+- r 0 tx1;bx1=*/ ss a2 100000;bx2=+- r 0 bx1;by1=+- b 0 bx1|F M tx1 t L tx2 t L r tx1 L r by1 L bx2 b L bx1 b L l by1 L l tx1 Z",
        "2062|$adj1=0;$adj2=16667;a1=pin 0 adj1 50000;a2=pin 0 adj2 50000;lx1=*/ ss a1 100000;lx2=+- r 0 lx1;ly1=+- b 0 lx1;rx1=*/ ss a2 100000;rx2=+- r 0 rx1;ry1=+- b 0 rx1|F M lx1 t L rx2 t L r rx1 L r ly1 L lx2 b L rx1 b L l ry1 L l lx1 Z",
        "2063|$adj1=12500;a1=pin 0 adj1 50000;x1=*/ ss a1 100000;x4=+- r 0 x1;y4=+- b 0 x1|F M l t L r t L r b L l b Z M x1 x1 L x1 y4 L x4 y4 L x4 x1 Z",
        "2064|$adj1=33333;$adj2=33333;x1=*/ ss adj2 100000;y1=*/ ss adj1 100000;x2=+- r 0 y1;y2=+- b 0 x1|F M l t L r t L x2 y1 L x1 y1 L x1 y2 L l b Z",
        "2065|$adj=100000;a=pin 0 adj 200000;r2=sqrt 2;tw=*/ r2 wd2 1;th=*/ r2 hd2 1;sw=*/ tw a 100000;sh=*/ th a 100000;dx1=cos sw 2700000;dy1=sin sh 2700000;x1=+- hc dx1 0;y1=+- vc 0 dy1;x2=+/ hc x1 2;y2=+/ vc y1 2|F M l vc A wd2 hd2 cd2 cd4 Q x2 t x1 y1 Q r y2 r vc A wd2 hd2 0 cd4 A wd2 hd2 cd4 cd4 Z",
        "2066|$adj1=2700000;$adj2=16200000;stAng=pin 0 adj1 21599999;enAng=pin 0 adj2 21599999;sw1=+- enAng 0 stAng;sw2=+- sw1 21600000 0;swAng=?: sw1 sw1 sw2;dx1=cos wd2 stAng;dy1=sin hd2 stAng;x1=+- hc dx1 0;y1=+- vc dy1 0|F M x1 y1 A wd2 hd2 stAng swAng Z",
        "2067|$adj1=50000;$adj2=50000;x1=*/ ss adj2 100000;dy1=*/ ss adj1 100000;y1=+- b 0 dy1|F M l t L x1 t L x1 y1 L r y1 L r b L l b Z",
        "2068|$adj=23520;a=pin 0 adj 73490;dx1=*/ w 73490 200000;dy1=*/ h 73490 200000;dx2=*/ ss a 200000;x1=+- hc 0 dx1;x2=+- hc 0 dx2;x3=+- hc dx2 0;x4=+- hc dx1 0;y1=+- vc 0 dy1;y2=+- vc 0 dx2;y3=+- vc dx2 0;y4=+- vc dy1 0|F M x1 y2 L x2 y2 L x2 y1 L x3 y1 L x3 y2 L x4 y2 L x4 y3 L x3 y3 L x3 y4 L x2 y4 L x2 y3 L x1 y3 Z",
        "2069|$adj=23520;dy1=*/ h adj 200000;dx1=*/ w 73490 200000;y1=+- vc 0 dy1;y2=+- vc dy1 0;x1=+- hc 0 dx1;x2=+- hc dx1 0|F M x1 y1 L x2 y1 L x2 y2 L x1 y2 Z",
        "2071|$adj1=23520;$adj2=5880;$adj3=11760;dy1=*/ h adj1 200000;dx1=*/ w 73490 200000;y1=+- vc 0 dy1;y2=+- vc dy1 0;x1=+- hc 0 dx1;x2=+- hc dx1 0;rad=*/ ss adj3 100000;gap=*/ h adj2 100000;yd1=+- y1 0 gap;dtop=+- yd1 0 rad;dtop2=+- dtop 0 rad;yd2=+- y2 gap 0|F M x1 y1 L x2 y1 L x2 y2 L x1 y2 Z M hc dtop2 A rad rad 3cd4 21600000 Z M hc yd2 A rad rad 3cd4 21600000 Z",
        "2072|$adj1=23520;$adj2=11760;dy1=*/ h adj1 100000;dy2=*/ h adj2 200000;dx1=*/ w 73490 200000;y2=+- vc 0 dy2;y3=+- vc dy2 0;y1=+- y2 0 dy1;y4=+- y3 dy1 0;x1=+- hc 0 dx1;x2=+- hc dx1 0|F M x1 y1 L x2 y1 L x2 y2 L x1 y2 Z M x1 y3 L x2 y3 L x2 y4 L x1 y4 Z",
        "2073|$adj1=23520;$adj2=11760;dy1=*/ h adj1 100000;dy2=*/ h adj2 200000;dx1=*/ w 73490 200000;y2=+- vc 0 dy2;y3=+- vc dy2 0;y1=+- y2 0 dy1;y4=+- y3 dy1 0;x1=+- hc 0 dx1;x2=+- hc dx1 0;s1=*/ w 38 100;s2=*/ w 46 100;s3=*/ w 62 100;s4=*/ w 54 100|F M x1 y1 L x2 y1 L x2 y2 L x1 y2 Z M x1 y3 L x2 y3 L x2 y4 L x1 y4 Z M s1 b L s2 b L s3 t L s4 t Z",
        "2074|$adj1=25000;$adj2=25000;x2=*/ ss adj1 100000;dx3=*/ ss adj2 100000;x3=+- r 0 dx3|F M l b L x2 t L x3 t L r b Z",
        "2075|$adj1=0;$adj2=16200000;stAng=pin 0 adj1 21599999;enAng=pin 0 adj2 21599999;sw1=+- enAng 0 stAng;sw2=+- sw1 21600000 0;swAng=?: sw1 sw1 sw2;dx1=cos wd2 stAng;dy1=sin hd2 stAng;x1=+- hc dx1 0;y1=+- vc dy1 0|F M x1 y1 A wd2 hd2 stAng swAng L hc vc Z",
        "2076|F M l b A w h cd2 cd4 L r b Z",
        "2106|F M l t L r t L r b L l b Z|N M hc t L hc b|N M l vc L r vc"
    };

    /**
     * Maps each type number to the text after the first bar of its definition: the guide section,
     * when there is one, then the paths. It is filled once below and only read afterwards.
     */
    private static final HashMap<Integer, String> BY_KIND = new HashMap<Integer, String>();

    static {
        // Each entry is "types|guides|path|path...", with the guide section optional. A malformed
        // type number throws NumberFormatException here, which fails class initialisation.
        for (String def : DEFS) {
            // Only the first bar splits the types from the rest, so the guide and path sections
            // keep their own bars for run to split.
            int bar = def.indexOf('|');
            // Several types can share one definition. For example, "2,176|$adj=..." puts both 2
            // and 176 under the same text. If a number appeared twice, the later entry would
            // replace the earlier one.
            for (String kind : def.substring(0, bar).split(",")) {
                // The text after the bar is stored as is and is parsed again on every build call;
                // nothing is cached per size.
                BY_KIND.put(Integer.valueOf(kind), def.substring(bar + 1));
            }
        }
    }

    /** The paths of the element's preset in the rectangle, with the element's adjust values. */
    public static GraphicsPath[] buildPaths(LayoutElement element, RectangleF bounds) {
        // getSubType supplies the type number that build switches on, and adjustValues turns the
        // data source into the adjust array. A null data source yields all NaN, so every preset
        // falls back to its defaults.
        return build(element.getSubType(), bounds, adjustValues(element.getDataSource()));
    }

    /** The paths of the element's preset in the rectangle (as buildPaths). */
    public static GraphicsPath[] createPaths(LayoutElement element, RectangleF bounds) {
        // A second public name for the same call; it adds nothing to buildPaths.
        return buildPaths(element, bounds);
    }

    /** The adjust values of a data source, NaN where it has none. */
    static double[] adjustValues(DataSource source) {
        // Eight slots cover every preset in the table, since no definition declares more than
        // eight "$" guides. In any case, adj() treats an index past the end as "use the default".
        double[] values = new double[8];
        for (int i = 0; i < values.length; i++) {
            // The null check comes before the size check, so a null source is safe here. Any entry
            // that is missing or not a Number becomes NaN. Example: values [50000, "x"] give
            // [50000.0, NaN, NaN, NaN, NaN, NaN, NaN, NaN].
            values[i] = source != null && i < source.values.size() && source.values.get(i) instanceof Number
                    ? ((Number) source.values.get(i)).doubleValue() : Double.NaN;
        }
        return values;
    }

    /**
     * The paths of the preset of the MSO shape type in the rectangle; adjust values in DrawingML units, NaN (or
     * missing) for the preset's defaults. A type without a definition is drawn as its rectangle.
     */
    public static GraphicsPath[] build(int kind, RectangleF bounds, double[] adjust) {
        // Every generator works in local coordinates from 0 to w and 0 to h. Only the Sink adds
        // the rectangle's x and y, so the shape code never sees the origin.
        float x = bounds.getX();
        float y = bounds.getY();
        float w = bounds.getWidth();
        float h = bounds.getHeight();
        // One Sink collects every figure of this call. A fresh one per call keeps separate builds
        // from sharing point lists.
        Sink sink = new Sink(x, y);
        // A type matched by a case here is drawn by code and is never looked up in BY_KIND, even
        // when DEFS also lists it.
        switch (kind) {
            // Star adjust values are divided by 50000 to give the inner-to-outer radius ratio. The
            // default 19098 gives about 0.382, and a value of 50000 would put the inner points on
            // the outer ellipse. The value is not clamped.
            case 12:
                star(sink, w, h, 5, adj(adjust, 0, 19098) / 50000.0);
                break;
            // Each star case passes only its point count and its own default adjust. Any adjust
            // value the caller supplies replaces the default through adj().
            case 187:
                star(sink, w, h, 4, adj(adjust, 0, 12500) / 50000.0);
                break;
            case 58:
                star(sink, w, h, 8, adj(adjust, 0, 38250) / 50000.0);
                break;
            // Two type numbers share the 16-point star.
            case 18:
            case 59:
                star(sink, w, h, 16, adj(adjust, 0, 37500) / 50000.0);
                break;
            case 92:
                star(sink, w, h, 24, adj(adjust, 0, 37500) / 50000.0);
                break;
            case 60:
                star(sink, w, h, 32, adj(adjust, 0, 37500) / 50000.0);
                break;
            // The 6-, 7-, 10- and 12-point stars use the same generator, each with its own default
            // ratio.
            case 2052:
                star(sink, w, h, 6, adj(adjust, 0, 28868) / 50000.0);
                break;
            case 2053:
                star(sink, w, h, 7, adj(adjust, 0, 34601) / 50000.0);
                break;
            case 2054:
                star(sink, w, h, 10, adj(adjust, 0, 42533) / 50000.0);
                break;
            case 2055:
                star(sink, w, h, 12, adj(adjust, 0, 37500) / 50000.0);
                break;
            // The polygons take no adjust value; their corners lie on the ellipse inscribed in the
            // rectangle.
            case 2049:
                polygon(sink, w, h, 7);
                break;
            case 2050:
                polygon(sink, w, h, 10);
                break;
            case 2051:
                polygon(sink, w, h, 12);
                break;
            // The two explosion types draw fixed point tables scaled to the rectangle, so adjust
            // values have no effect on them.
            case 71:
                points(sink, w, h, SEAL1);
                break;
            case 72:
                points(sink, w, h, SEAL2);
                break;
            // The raw adjust value is passed here; noSmoking clamps it itself.
            case 57:
                noSmoking(sink, w, h, adj(adjust, 0, 18750));
                break;
            // Both types draw the cloud, and only type 106 adds the callout puffs. The two adjust
            // values place the callout point relative to the centre, in 100000ths of the width and
            // the height.
            case 106:
            case 2097:
                cloud(sink, w, h, kind == 106, adj(adjust, 0, -20833), adj(adjust, 1, 62500));
                break;
            // The adjust value sets the bar thickness. It is not clamped, so a negative value only
            // reverses the bar corners.
            case 2070:
                multiply(sink, w, h, adj(adjust, 0, 23520));
                break;
            // 2079 draws six teeth and 2080 draws nine; adjust values are ignored.
            case 2079:
            case 2080:
                gear(sink, w, h, kind == 2079 ? 6 : 9);
                break;
            default:
                // Every type from 189 to 200 inclusive gets the same plain button outline, and
                // adjust values are ignored.
                if (kind >= 189 && kind <= 200) {
                    actionButton(sink, w, h);
                } else {
                    // Types 2098 and 2083 reuse the definitions of 53 and 8, so they draw the same
                    // outlines with the same adjust meanings.
                    String def = BY_KIND.get(Integer.valueOf(kind == 2098 ? 53 : kind == 2083 ? 8 : kind));
                    // A type with no definition falls back to the entry for type 1, whose single
                    // path traces the rectangle l t → r t → r b → l b.
                    run(sink, def == null ? BY_KIND.get(Integer.valueOf(1)) : def, w, h, adjust);
                }
                break;
        }
        // The Sink turns what was drawn into the pair [filled, stroked]; see result for the case
        // with no filled part.
        return sink.result();
    }

    /**
     * Picks a caller's adjust value or the preset default.
     */
    private static double adj(double[] adjust, int index, double defaultValue) {
        // The default is used when the array is null, the index is past its end, or the slot is
        // NaN. Example: with adjust[0] = NaN, a 5-point star gets 19098.
        return adjust != null && index < adjust.length && !Double.isNaN(adjust[index]) ? adjust[index] : defaultValue;
    }

    /** Evaluates the guides of the definition and draws its paths. */
    private static void run(Sink sink, String def, float w, float h, double[] adjust) {
        // The guide section, if any, is parts[0]; every other part is one path.
        String[] parts = def.split("\\|");
        // Guides start from the built-in names, and each guide adds its own name to the same map.
        // Later guides can therefore read earlier ones by name.
        HashMap<String, Double> g = builtins(w, h);
        // "$" guides take adjust slots in the order they appear, whatever their names. "$adj" and
        // "$adj1" both take slot 0 when they come first, and the third "$" guide takes slot 2.
        int adjIndex = 0;
        // first becomes 1 only when parts[0] is a guide section, so path drawing skips it.
        int first = 0;
        // A path always starts with its mode letter and a space ("F ", "N " or "S "). Any other
        // start marks a guide list. Example: "F M l t L r t L r b L l b Z" has no guides, so first
        // stays 0.
        if (!parts[0].startsWith("F ") && !parts[0].startsWith("N ") && !parts[0].startsWith("S ")) {
            first = 1;
            // Guides are evaluated left to right in a single pass. A guide may use only built-ins
            // and guides defined before it. A name not yet defined reaches Double.parseDouble in
            // value and throws NumberFormatException.
            for (String guide : parts[0].split(";")) {
                // Skips the empty piece that a doubled or trailing semicolon would leave.
                if (guide.isEmpty()) {
                    continue;
                }
                // Everything before the first '=' is the name and everything after it is the
                // formula. Formulas never contain '=', so one split is enough.
                int eq = guide.indexOf('=');
                String name = guide.substring(0, eq);
                String expr = guide.substring(eq + 1);
                // A "$" guide is an adjust value. It is stored without the "$", so other formulas
                // refer to it as "adj", "adj1" and so on.
                if (name.startsWith("$")) {
                    // The number after '=' is the default. Example: "$adj=16667" with adjust[0] =
                    // NaN stores adj = 16667; with adjust[0] = 25000 it stores 25000.
                    g.put(name.substring(1), adj(adjust, adjIndex++, Double.parseDouble(expr)));
                } else {
                    // The result is stored under its name and can replace an earlier value of the
                    // same name, built-in or not, for the guides that follow.
                    g.put(name, eval(expr, g, w, h));
                }
            }
        }
        // All paths draw into the same Sink in order. Each one first sets the fill and stroke mode
        // for the points that follow.
        for (int i = first; i < parts.length; i++) {
            path(sink, parts[i], g, w, h);
        }
    }

    /**
     * These are the DrawingML built-in guide names for a w×h box at the origin, so l and t are
     * zero and r and b equal w and h.
     */
    private static HashMap<String, Double> builtins(double w, double h) {
        HashMap<String, Double> g = new HashMap<String, Double>();
        // ss is the shorter side, used by most presets so that corners and arrow heads keep their
        // proportions. Example: w = 200, h = 100 gives ss = 100, ssd8 = 12.5 and ls = 200.
        double ss = Math.min(w, h);
        g.put("w", w);
        g.put("h", h);
        g.put("l", 0.0);
        g.put("t", 0.0);
        g.put("r", w);
        g.put("b", h);
        g.put("hc", w / 2);
        g.put("vc", h / 2);
        g.put("ss", ss);
        g.put("ls", Math.max(w, h));
        // Adds wdN, hdN and ssdN for each divisor. Example: w = 200, h = 100 gives wd2 = 100, hd4
        // = 25 and ssd16 = 6.25.
        for (int d : new int[] { 2, 3, 4, 5, 6, 8, 10, 12, 16, 32 }) {
            g.put("wd" + d, w / d);
            g.put("hd" + d, h / d);
            g.put("ssd" + d, ss / d);
        }
        // Angles are in 60000ths of a degree: cd2 is 180°, cd4 90°, cd8 45°, 3cd4 270°, 3cd8 135°,
        // 5cd8 225° and 7cd8 315°.
        g.put("cd2", 10800000.0);
        g.put("cd4", 5400000.0);
        g.put("cd8", 2700000.0);
        g.put("3cd4", 16200000.0);
        g.put("3cd8", 8100000.0);
        g.put("5cd8", 13500000.0);
        g.put("7cd8", 18900000.0);
        return g;
    }

    /** A value: a guide, a number, or a number of widths or heights ("0.25w"). */
    private static double value(String token, HashMap<String, Double> g, double w, double h) {
        // The guide table is checked first. Names such as "th", "ch" and "wR" end in h or w, and
        // would be misread as fractions if the suffix test came first.
        Double v = g.get(token);
        if (v != null) {
            return v;
        }
        // An empty token would throw here. split(" +") on trimmed text never yields one.
        char last = token.charAt(token.length() - 1);
        if (last == 'w' || last == 'h') {
            // A literal such as "0.25w" is that fraction of the width, and "-0.05h" is a fraction
            // of the height. Example: with w = 200, "0.25w" gives 50; with h = 100, "-0.05h" gives
            // -5.
            return Double.parseDouble(token.substring(0, token.length() - 1)) * (last == 'w' ? w : h);
        }
        // Anything else must be a plain number, such as "21600" or "-5400000"; otherwise
        // NumberFormatException propagates to the caller.
        return Double.parseDouble(token);
    }

    /**
     * Converts 60000ths of a degree to radians. Example: 5400000 gives 90°, or π/2.
     */
    private static double rad(double angle) {
        return Math.toRadians(angle / 60000.0);
    }

    /** Evaluates a DrawingML guide formula (angles in 60000ths of a degree). */
    private static double eval(String expr, HashMap<String, Double> g, double w, double h) {
        // The operator comes first and up to three operands follow. A missing operand counts as 0,
        // so "abs x" and "sqrt x" read only x.
        String[] t = expr.trim().split(" +");
        // All operands are evaluated before the operator is known, so an operand that cannot be
        // resolved throws even when the operator would not use it.
        double x = t.length > 1 ? value(t[1], g, w, h) : 0;
        double y = t.length > 2 ? value(t[2], g, w, h) : 0;
        double z = t.length > 3 ? value(t[3], g, w, h) : 0;
        // Operators follow the DrawingML guide set, each applied in double precision with no
        // rounding.
        switch (t[0]) {
            case "*/":
                return z == 0 ? 0 : x * y / z;
            case "+-":
                // Add then subtract. Example: "+- r 0 x1" is r − x1, and "+- vc dy1 0" is vc +
                // dy1.
                return x + y - z;
            case "+/":
                // Add then divide, with a zero divisor giving 0. Example: "+/ l x2 2" is the
                // midpoint between l and x2.
                return z == 0 ? 0 : (x + y) / z;
            case "?:":
                // Only a strictly positive x picks y, so x = 0 picks z. The callout presets use
                // this to choose sides by the sign of an offset.
                return x > 0 ? y : z;
            case "abs":
                return Math.abs(x);
            case "at2":
                // The angle of the vector (x, y) in 60000ths of a degree. Example: x = 1, y = 1
                // gives 45°, or 2700000; a y-only vector (0, 1) gives 5400000.
                return Math.toDegrees(Math.atan2(y, x)) * 60000.0;
            case "cat2":
                // cat2 and sat2 scale x by the cosine or sine of the angle of the vector (y, z),
                // without converting that angle to degrees.
                return x * Math.cos(Math.atan2(z, y));
            case "sat2":
                return x * Math.sin(Math.atan2(z, y));
            case "cos":
                // The angle operand is in 60000ths of a degree. Example: "cos wd2 2700000" with
                // wd2 = 100 gives about 70.71.
                return x * Math.cos(rad(y));
            case "sin":
                return x * Math.sin(rad(y));
            case "tan":
                return x * Math.tan(rad(y));
            case "max":
                return Math.max(x, y);
            case "min":
                return Math.min(x, y);
            case "mod":
                // The length of the vector (x, y, z).
                return Math.sqrt(x * x + y * y + z * z);
            case "pin":
                // Clamps y to the range x..z, testing the lower bound first. Example: "pin 0 adj
                // 50000" with adj = 60000 gives 50000, and with adj = -5 gives 0.
                return y < x ? x : y > z ? z : y;
            case "sqrt":
                // A negative radicand gives 0 rather than NaN, so one bad guide cannot turn every
                // later coordinate into NaN.
                return Math.sqrt(Math.max(0, x));
            // Any other operator, including "val", returns its first operand.
            default:
                return x;
        }
    }

    /** Draws one path of a definition: F filled and stroked, N only stroked, S only filled. */
    private static void path(Sink sink, String text, HashMap<String, Double> g, double w, double h) {
        // The first token is the mode and the rest are commands, each followed by its operands.
        String[] t = text.trim().split(" +");
        // "F" both fills and strokes, "N" only strokes and "S" only fills. Any other mode letter
        // would also both fill and stroke.
        boolean fill = !t[0].equals("N");
        boolean stroke = !t[0].equals("S");
        // The mode applies to every point added until the next begin, so each path in a definition
        // can go to different lists.
        sink.begin(fill, stroke);
        // The current point is tracked because A starts where the pen stands and Q needs its start
        // point to be raised to a cubic.
        double cx = 0;
        double cy = 0;
        int i = 1;
        // The index steps past each command and its operands. A command missing an operand would
        // read past the end of the token array and throw ArrayIndexOutOfBoundsException.
        while (i < t.length) {
            switch (t[i]) {
                // Starts a new figure at the point, which becomes the current point.
                case "M":
                    cx = value(t[i + 1], g, w, h);
                    cy = value(t[i + 2], g, w, h);
                    sink.move(cx, cy);
                    i += 3;
                    break;
                // Draws a straight line to the point and moves the current point there.
                case "L":
                    cx = value(t[i + 1], g, w, h);
                    cy = value(t[i + 2], g, w, h);
                    sink.line(cx, cy);
                    i += 3;
                    break;
                // Takes two control points, then the end point. The end point is assigned to cx
                // and cy inside the argument list; Java evaluates arguments left to right, so the
                // controls are read before the current point changes.
                case "C":
                    sink.cubic(value(t[i + 1], g, w, h), value(t[i + 2], g, w, h), value(t[i + 3], g, w, h),
                            value(t[i + 4], g, w, h), cx = value(t[i + 5], g, w, h), cy = value(t[i + 6], g, w, h));
                    i += 7;
                    break;
                // A quadratic segment takes one control point and an end point.
                case "Q": {
                    double qx = value(t[i + 1], g, w, h);
                    double qy = value(t[i + 2], g, w, h);
                    double ex = value(t[i + 3], g, w, h);
                    double ey = value(t[i + 4], g, w, h);
                    // Raises the quadratic to a cubic: the controls are P0 + 2/3·(Q − P0) and E +
                    // 2/3·(Q − E). Example: P0 = (0, 0), Q = (30, 60), E = (90, 0) give controls
                    // (20, 40) and (50, 40).
                    sink.cubic(cx + 2 * (qx - cx) / 3, cy + 2 * (qy - cy) / 3, ex + 2 * (qx - ex) / 3,
                            ey + 2 * (qy - ey) / 3, ex, ey);
                    cx = ex;
                    cy = ey;
                    i += 5;
                    break;
                }
                // An arc takes its width radius, height radius, start angle and sweep angle. It
                // starts at the current point rather than at a stated one.
                case "A": {
                    // The Sink returns where the arc ended, and that point becomes current so the
                    // next L or A continues from it.
                    double[] end = sink.arc(cx, cy, value(t[i + 1], g, w, h), value(t[i + 2], g, w, h),
                            value(t[i + 3], g, w, h), value(t[i + 4], g, w, h));
                    cx = end[0];
                    cy = end[1];
                    i += 5;
                    break;
                }
                // Every other token ends the figure; in the table that token is "Z". Only one
                // token is consumed, so an unknown command's operands would each be read as
                // further closes.
                default:
                    sink.close();
                    i++;
                    break;
            }
        }
    }

    /** Collects the figures of the filled and the stroked path (GDI+ point types: 0 start, 1 line, 3 Bezier). */
    private static final class Sink {
        /**
         * The rectangle's origin, added to every local point as it is stored.
         */
        private final float ox;
        private final float oy;
        /**
         * Parallel lists: fillTypes.get(i) is the GDI+ point type of fillPoints.get(i), and the
         * stroke lists pair the same way.
         */
        private final ArrayList<PointF> fillPoints = new ArrayList<PointF>();
        private final ArrayList<Byte> fillTypes = new ArrayList<Byte>();
        private final ArrayList<PointF> strokePoints = new ArrayList<PointF>();
        private final ArrayList<Byte> strokeTypes = new ArrayList<Byte>();
        /**
         * The mode set by the latest begin, applied to each point added after it.
         */
        private boolean fill;
        private boolean stroke;
        /**
         * Becomes true once any path was fillable, and never resets, so result knows whether the
         * fill lists hold a shape of their own.
         */
        private boolean anyFill;

        /**
         * Only the origin is fixed at construction; the mode stays unset until the first begin, so
         * every drawing routine must call begin before adding points.
         */
        Sink(float ox, float oy) {
            this.ox = ox;
            this.oy = oy;
        }

        void begin(boolean fill, boolean stroke) {
            this.fill = fill;
            this.stroke = stroke;
            // OR-assignment keeps anyFill true after a later stroke-only path, such as the bevel
            // of an action button.
            anyFill |= fill;
        }

        /**
         * Every point of every command passes through here, so this is the one place where local
         * coordinates become page coordinates.
         */
        private void add(double x, double y, int type) {
            // The offset is added in double precision and only then narrowed to float. One PointF
            // instance goes into both lists when the mode is F.
            PointF p = new PointF((float) (ox + x), (float) (oy + y));
            if (fill) {
                fillPoints.add(p);
                fillTypes.add((byte) type);
            }
            if (stroke) {
                strokePoints.add(p);
                strokeTypes.add((byte) type);
            }
        }

        /**
         * Type 0 starts a new figure in each list that is active.
         */
        void move(double x, double y) {
            add(x, y, 0);
        }

        /**
         * Type 1 draws a line from the previous point.
         */
        void line(double x, double y) {
            add(x, y, 1);
        }

        /**
         * A cubic takes three consecutive type-3 points: two controls, then the end point.
         */
        void cubic(double x1, double y1, double x2, double y2, double x3, double y3) {
            add(x1, y1, 3);
            add(x2, y2, 3);
            add(x3, y3, 3);
        }

        /** An elliptical arc from the current point (at stAng on the ellipse) over swAng; returns its end. */
        double[] arc(double cx, double cy, double wr, double hr, double stAng, double swAng) {
            // The start angle is the angle of the current point on the ellipse, so the centre is
            // found by stepping back from that point. Example: current (0, 50), wr = hr = 50,
            // stAng = cd2 (180°) gives the centre (50, 50).
            double a0 = rad(stAng);
            double sweep = rad(swAng);
            double ecx = cx - wr * Math.cos(a0);
            double ecy = cy - hr * Math.sin(a0);
            // One cubic covers each quarter turn or part of one. The 1e-9 keeps an exact 90° from
            // rounding up to two segments. Example: 180° gives 2, 100° gives 2, and a zero sweep
            // still gives 1 segment of zero length.
            int n = Math.max(1, (int) Math.ceil(Math.abs(sweep) / (Math.PI / 2) - 1e-9));
            // The sign of the sweep is kept, so a negative sweep runs the arc the other way round.
            double step = sweep / n;
            // Control-arm length for a Bézier that approximates a circular arc of the given step.
            // For a 90° step it is about 0.5523 of the radius, scaled separately by wr and hr.
            double k = 4.0 / 3.0 * Math.tan(step / 4);
            double a = a0;
            // Each segment runs from angle a to angle b. Its controls lie along the tangents
            // (−sin, cos) at both ends, scaled by k and by each radius.
            for (int i = 0; i < n; i++) {
                double b = a + step;
                double c0 = Math.cos(a);
                double s0 = Math.sin(a);
                double c1 = Math.cos(b);
                double s1 = Math.sin(b);
                // Only the controls and the end are added, because the segment's start is the
                // previous end point (or the current point for the first one).
                cubic(ecx + wr * (c0 - k * s0), ecy + hr * (s0 + k * c0), ecx + wr * (c1 + k * s1),
                        ecy + hr * (s1 - k * c1), ecx + wr * c1, ecy + hr * s1);
                a = b;
            }
            // Recomputed from the final angle instead of using the current point. Example: centre
            // (50, 50), radius 50, from 180° through 90° ends at (50, 0), the top in y-down
            // coordinates.
            return new double[] { ecx + wr * Math.cos(a), ecy + hr * Math.sin(a) };
        }

        /**
         * Marks the last point of the current figure with 0x80, the GDI+ close-subpath flag, in
         * each list that is active. A list the mode leaves out is not touched.
         */
        void close() {
            // An empty list is skipped, so a close before any point is a no-op there.
            if (fill && !fillTypes.isEmpty()) {
                fillTypes.set(fillTypes.size() - 1, (byte) (fillTypes.get(fillTypes.size() - 1) | 0x80));
            }
            if (stroke && !strokeTypes.isEmpty()) {
                strokeTypes.set(strokeTypes.size() - 1, (byte) (strokeTypes.get(strokeTypes.size() - 1) | 0x80));
            }
        }

        /**
         * Unboxes the type list into the byte array that the GraphicsPath constructor takes, in
         * the same order as the points.
         */
        private static GraphicsPath toPath(ArrayList<PointF> points, ArrayList<Byte> types) {
            byte[] t = new byte[types.size()];
            for (int i = 0; i < t.length; i++) {
                t[i] = types.get(i);
            }
            return new GraphicsPath(points.toArray(new PointF[0]), t);
        }

        /**
         * Returns [0] the filled path and [1] the stroked path.
         */
        GraphicsPath[] result() {
            // The stroked path always comes from the stroke lists, so "S" paths never appear in
            // it.
            GraphicsPath stroked = toPath(strokePoints, strokeTypes);
            // When no path was fillable, as with the lines and connectors drawn with "N" only, [0]
            // is built from the stroke points so callers always get an outline in [0].
            GraphicsPath filled = anyFill ? toPath(fillPoints, fillTypes) : toPath(strokePoints, strokeTypes);
            return new GraphicsPath[] { filled, stroked };
        }
    }

    /** A star of n points whose inner points lie at the ratio of the outer ellipse, the first point on top. */
    private static void star(Sink sink, double w, double h, int n, double ratio) {
        // Each star is one closed figure, both filled and stroked.
        sink.begin(true, true);
        // 2n vertices alternate between outer and inner points, so the outline zigzags. Example: n
        // = 5 gives 10 vertices.
        for (int i = 0; i < 2 * n; i++) {
            // Vertices are π/n apart, starting at −π/2. With y pointing down, that puts the first
            // point at the top centre (w/2, 0).
            double a = -Math.PI / 2 + i * Math.PI / n;
            // Even vertices lie on the outer ellipse and odd ones at the ratio. Example: w = h =
            // 100, n = 4, ratio 0.25: vertex 1 at −45° is about (58.84, 41.16).
            double k = i % 2 == 0 ? 1.0 : ratio;
            double px = w / 2 + w / 2 * k * Math.cos(a);
            double py = h / 2 + h / 2 * k * Math.sin(a);
            // The first vertex starts the figure and the rest are joined by lines; close then
            // connects the last back to the first.
            if (i == 0) {
                sink.move(px, py);
            } else {
                sink.line(px, py);
            }
        }
        sink.close();
    }

    /** A regular polygon of n corners in the ellipse of the rectangle, the first corner on top. */
    private static void polygon(Sink sink, double w, double h, int n) {
        // One closed figure, both filled and stroked, like the stars.
        sink.begin(true, true);
        for (int i = 0; i < n; i++) {
            // Corners are 2π/n apart, starting at the top. Example: n = 10 gives a corner every
            // 36°, the first at (w/2, 0).
            double a = -Math.PI / 2 + i * 2 * Math.PI / n;
            double px = w / 2 + w / 2 * Math.cos(a);
            double py = h / 2 + h / 2 * Math.sin(a);
            if (i == 0) {
                sink.move(px, py);
            } else {
                sink.line(px, py);
            }
        }
        sink.close();
    }

    /** The explosions: points in 21600 units. */
    private static final int[] SEAL1 = { 10800, 5800, 14522, 0, 14155, 5325, 18380, 4457, 16702, 7315, 21097, 8137,
        17607, 10475, 21600, 13290, 16837, 12942, 18145, 18095, 14020, 14457, 13247, 19737, 10532, 14935, 8485,
        21600, 7715, 15627, 4762, 17617, 5667, 13937, 135, 14587, 3722, 11775, 0, 8615, 4627, 7617, 370, 2295,
        7312, 6320, 8352, 2295 };
    /**
     * Read in x, y pairs in the 0..21600 square, like SEAL1; points() scales them to the
     * rectangle.
     */
    private static final int[] SEAL2 = { 11462, 4342, 14790, 0, 14525, 5777, 18007, 3172, 16380, 6532, 21600, 6645,
        16985, 9402, 18270, 11290, 16380, 12310, 18877, 15632, 14640, 14350, 14942, 17370, 12180, 15935, 11612,
        18842, 9872, 17370, 8700, 19712, 7527, 18125, 4917, 21600, 4805, 18240, 1285, 17825, 3330, 15370, 0,
        12877, 3935, 11592, 1172, 8270, 5372, 7817, 4502, 3625, 8550, 6382, 9722, 1887 };

    /**
     * Draws one closed polygon through the table's points, both filled and stroked.
     */
    private static void points(Sink sink, double w, double h, int[] p) {
        sink.begin(true, true);
        // Steps by two because each point is one x, y pair.
        for (int i = 0; i < p.length; i += 2) {
            // Scales from the 21600 square to the rectangle. Example: x = 10800 with w = 80 gives
            // 40.
            double px = p[i] * w / 21600.0;
            double py = p[i + 1] * h / 21600.0;
            if (i == 0) {
                sink.move(px, py);
            } else {
                sink.line(px, py);
            }
        }
        sink.close();
    }

    /**
     * Draws a full ellipse as its own closed figure, starting at its leftmost point. The caller
     * must already have called begin.
     */
    private static void ellipse(Sink sink, double cx, double cy, double wr, double hr, boolean reverse) {
        sink.move(cx - wr, cy);
        // With reverse, the quarter turns have negative sweeps and the ellipse is traced the other
        // way round. A ring whose two ellipses wind in opposite directions leaves its middle open
        // under either the even-odd or the winding fill rule.
        double s = reverse ? -5400000 : 5400000;
        double[] p = { cx - wr, cy };
        // Four quarter arcs start at cd2 (180°) and go to 270°, 360° and 450°, coming back to the
        // start. Reversed, they run 180°, 90°, 0° and −90°. Each arc starts where the last one
        // ended.
        for (int i = 0; i < 4; i++) {
            p = sink.arc(p[0], p[1], wr, hr, 10800000 + i * s, s);
        }
        sink.close();
    }

    /** A ring with a bar across it from the upper left to the lower right. */
    private static void noSmoking(Sink sink, double w, double h, double adj) {
        // Ring thickness is the clamped adjust value times the shorter side. Example: w = h = 100
        // with the default 18750 gives dr = 18.75.
        double dr = Math.min(w, h) * Math.max(0, Math.min(adj, 50000)) / 100000.0;
        // Inner radii, so the ring is dr thick on every side. The example above gives 31.25 for
        // both.
        double iw = w / 2 - dr;
        double ih = h / 2 - dr;
        sink.begin(true, true);
        ellipse(sink, w / 2, h / 2, w / 2, h / 2, false);
        ellipse(sink, w / 2, h / 2, iw, ih, true);
        // The bar runs along the rectangle's diagonal from the top-left to the bottom-right,
        // because y points down.
        double a = Math.atan2(h, w);
        double ux = Math.cos(a);
        double uy = Math.sin(a);
        // Half-length of the bar: its ends reach the smaller inner radius, so they meet the inner
        // ellipse only when it is a circle.
        double len = Math.min(iw, ih);
        // Half-thickness: the bar is dr wide, as thick as the ring.
        double th = dr / 2;
        // The four corners are the centre ± len along (ux, uy) and ± th along the normal (−uy,
        // ux). This quad is a separate figure in the same filled path.
        sink.move(w / 2 - ux * len - uy * th, h / 2 - uy * len + ux * th);
        sink.line(w / 2 + ux * len - uy * th, h / 2 + uy * len + ux * th);
        sink.line(w / 2 + ux * len + uy * th, h / 2 + uy * len - ux * th);
        sink.line(w / 2 - ux * len + uy * th, h / 2 - uy * len - ux * th);
        sink.close();
    }

    /** A cloud of bumps around the ellipse; a callout adds three shrinking puffs toward its point. */
    private static void cloud(Sink sink, double w, double h, boolean callout, double adj1, double adj2) {
        // All bumps, the centre and the puffs are closed ellipse figures in one fill-and-stroke
        // path. The stroked outline therefore includes every ellipse in full, including the parts
        // that overlap.
        sink.begin(true, true);
        // Ten bumps, evenly spaced.
        int n = 10;
        for (int i = 0; i < n; i++) {
            // Bump centres sit on an ellipse of 0.36 of the width and height around the middle,
            // each bump 0.17 of w and h in radius.
            double a = i * 2 * Math.PI / n;
            ellipse(sink, w / 2 + w * 0.36 * Math.cos(a), h / 2 + h * 0.36 * Math.sin(a), w * 0.17, h * 0.17, false);
        }
        // A central ellipse, 0.38 of w and h in radius, covers the middle between the bumps.
        ellipse(sink, w / 2, h / 2, w * 0.38, h * 0.38, false);
        if (callout) {
            // The callout point is offset from the centre by the adjust values in 100000ths of w
            // and h. The defaults with w = h = 100 give (29.17, 112.5), below the cloud.
            double px = w / 2 + w * adj1 / 100000.0;
            double py = h / 2 + h * adj2 / 100000.0;
            // The three puffs lie on the line from the centre to the callout point.
            for (int i = 1; i <= 3; i++) {
                // Puff i sits at 0.70, 0.85 and then 1.00 of the way, so the last puff is centred
                // on the point itself.
                double f = 0.55 + 0.15 * i;
                // The radii shrink to 0.06, 0.04 and 0.02 of the shorter side. Example: ss = 100
                // gives 6, 4 and 2.
                double r = Math.min(w, h) * (0.08 - 0.02 * i);
                ellipse(sink, w / 2 + (px - w / 2) * f, h / 2 + (py - h / 2) * f, r, r, false);
            }
        }
    }

    /** The multiplication sign: two bars crossing at the centre. */
    private static void multiply(Sink sink, double w, double h, double adj) {
        // Half-thickness, so each bar is ss·adj/100000 wide. The default 23520 with ss = 100 gives
        // bars 23.52 wide.
        double th = Math.min(w, h) * adj / 200000.0;
        // Each bar reaches 0.36·ss from the centre in each direction, whatever the rectangle's
        // aspect ratio.
        double len = Math.min(w, h) * 0.36;
        sink.begin(true, true);
        for (int k = 0; k < 2; k++) {
            // One bar at +45° (down-right in y-down coordinates) and one at −45°. Each is its own
            // closed quad, and they overlap at the centre.
            double a = k == 0 ? Math.PI / 4 : -Math.PI / 4;
            double ux = Math.cos(a);
            double uy = Math.sin(a);
            // Corners as in noSmoking: centre ± len along the bar and ± th along its normal (−uy,
            // ux).
            sink.move(w / 2 - ux * len - uy * th, h / 2 - uy * len + ux * th);
            sink.line(w / 2 + ux * len - uy * th, h / 2 + uy * len + ux * th);
            sink.line(w / 2 + ux * len + uy * th, h / 2 + uy * len - ux * th);
            sink.line(w / 2 - ux * len + uy * th, h / 2 - uy * len - ux * th);
            sink.close();
        }
    }

    /** A gear of n teeth. */
    private static void gear(Sink sink, double w, double h, int n) {
        // The whole gear is one closed figure, both filled and stroked.
        sink.begin(true, true);
        for (int i = 0; i < 4 * n; i++) {
            // 4n vertices a quarter of a tooth pitch apart, π/(2n), starting at the top. Example:
            // n = 6 gives a vertex every 15°.
            double a = -Math.PI / 2 + i * Math.PI / (2 * n);
            // Two outer vertices, then two inner ones at 0.78 of the radius, give flat-topped
            // teeth. With n = 6, the vertices at −90° and −75° are outer and those at −60° and
            // −45° are inner.
            double k = i % 4 < 2 ? 1.0 : 0.78;
            double px = w / 2 + w / 2 * k * Math.cos(a);
            double py = h / 2 + h / 2 * k * Math.sin(a);
            if (i == 0) {
                sink.move(px, py);
            } else {
                sink.line(px, py);
            }
        }
        sink.close();
    }

    /** An action button: its face and the bevel around it. */
    private static void actionButton(Sink sink, double w, double h) {
        // Bevel inset of an eighth of the shorter side. Example: w = 80, h = 40 gives d = 5, so
        // the face runs from (5, 5) to (75, 35).
        double d = Math.min(w, h) / 8;
        // The outer rectangle is filled and stroked and is the only part of result's [0].
        sink.begin(true, true);
        sink.move(0, 0);
        sink.line(w, 0);
        sink.line(w, h);
        sink.line(0, h);
        sink.close();
        // The inner face is stroke-only, so it appears only in [1]; anyFill is already true, so
        // [0] stays the outer rectangle alone.
        sink.begin(false, true);
        sink.move(d, d);
        sink.line(w - d, d);
        sink.line(w - d, h - d);
        sink.line(d, h - d);
        sink.close();
    }
}
