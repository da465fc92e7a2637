package hec.lang;

/**
* This class contains static statistics-related functions. 
*/

public class Statistics {

	/**
	 * Series constants for the normal deviate routines
	 */
	private static double[] DEVIATE_CONSTANTS={
		// Constants for D1 routine
		0.99288537661894,0.120467516143104,0.0160781993421,
		0.002686704437162,0.000499634730235,9.8898218599E-05,
		2.0391812764E-05,4.327271618E-06,9.38081413E-07,2.06734721E-07,
		4.6159699E-08,1.041668E-08,2.371501E-09,5.43928E-10,1.25549E-10,
		2.9138E-11,6.795E-12,1.591E-12,3.74E-13,8.8E-14,2.1E-14,5E-15,1E-15,

		// Constants for D2 routine
		0.912158803417554,-0.016266281867664,0.000433556472949,
		0.000214438570074,2.625751076E-06,-3.02109105E-06,
		-1.2406062E-08,6.2406609E-08,-5.40125E-10,-1.423208E-09,3.4384E-11,
		3.3585E-11,-1.458E-12,-8.1E-13,5.3E-14,2E-14,-2E-15,

		// Constants for D3 routine
		0.956679709020493,-0.023107004309065,-0.004374236097508,
		-0.000576503422651,-1.0961022307E-05,2.5108547025E-05,
		1.0562336068E-05,2.75441233E-06,4.32484498E-07,-2.0530337E-08,
		-4.3891537E-08,-1.768401E-08,-3.991289E-09,-1.86932E-10,
		2.72923E-10,1.32817E-10,3.1834E-11,1.67E-12,-2.036E-12,
		-9.65E-13,-2.2E-13,-1E-14,1.3E-14,6E-15,1E-15};

    /** Constant for D2 routine */
    private static double DEVIATE_H1=-1.5488130423733;
  
    /** Constant for D2 routine */
    private static double DEVIATE_H2=2.5654901231478;
  
    /** Constant for D3 routine */
    private static double DEVIATE_H3=-.55945763132983;
  
    /** Constant for D3 routine */
    private static double DEVIATE_H4=2.2879157162634;

    /** Constant for routines */
    private static double DEVIATE_R2=-1.4142135623731;

	/** Result for the rounding functions. */
	private static double RESULT;
  
    /** Parameters for gamln */
    private static double[] COF_GAMMLN={
        76.18009173,-86.50532033,24.01409822,-1.231739516,0.00120858003,
        -0.00000536382};
  
    /** Parameter for gamln */
    private static double STP_GAMMLN=2.50662827465;
  
    /** Parameters for LP3 deviate (skew 0 to 3.0) */
    private static double TABK[][]={
        {-3.71902,-3.29053,-3.09023,-2.87816,-2.57583,-2.32635,
         -2.05375,-1.95996,-1.75069,-1.64485,-1.28155,-0.84162,
         -0.52440,-0.25335,-0.17733, 0.00000, 0.17733, 0.25335,
         0.52440, 0.84162, 1.28155, 1.64485, 1.75069, 1.95996,
         2.05375, 2.32635, 2.57583, 2.87816, 3.09023, 3.29053,
         3.71902}, 
        {-3.50703,-3.12767,-2.94834,-2.75706,-2.48187,-2.25258,
         -1.99973,-1.91219,-1.71580,-1.61594,-1.27037,-0.84611,
         -0.53624,-0.26882,-0.19339,-0.01662, 0.16111, 0.23763,
         0.51207, 0.83639, 1.29178, 1.67279, 1.78462, 2.00688,
         2.10697, 2.39961, 2.66965, 2.99978, 3.23322, 3.45513,
         3.93453}, 
        {-3.29921,-2.96698,-2.80786,-2.63672,-2.38795,-2.17840,
         -1.94499,-1.86360,-1.67999,-1.58607,-1.25824,-0.84986,
         -0.54757,-0.28403,-0.20925,-0.03325, 0.14472, 0.22168,
         0.49927, 0.83044, 1.30105, 1.69971, 1.81756, 2.05290,
         2.15935, 2.47226, 2.76321, 3.12169, 3.37703, 3.62113,
         4.15301}, 
        {-3.09631,-2.80889,-2.66915,-2.51741,-2.29423,-2.10394,
         -1.88959,-1.81427,-1.64329,-1.55527,-1.24516,-0.85285,
         -0.55839,-0.29897,-0.22492,-0.04993, 0.12820, 0.20552,
         0.48600, 0.82377, 1.30936, 1.72562, 1.84949, 2.09795,
         2.21081, 2.54421, 2.85636, 3.24371, 3.52139, 3.78820,
         4.37394}, 
        {-2.89907,-2.65390,-2.53261,-2.39942,-2.20092,-2.02933,
         -1.83361,-1.76427,-1.60574,-1.52357,-1.23114,-0.85508,
         -0.56867,-0.31362,-0.24037,-0.06651, 0.11154, 0.18916,
         0.47228, 0.81638, 1.31671, 1.75048, 1.88039, 2.14202,
         2.26133, 2.61539, 2.94900, 3.36566, 3.66608, 3.95605,
         4.59687}, 
        {-2.70836,-2.50257,-2.39867,-2.28311,-2.10825,-1.95472,
         -1.77716,-1.71366,-1.56740,-1.49101,-1.21618,-0.85653,
         -0.57840,-0.32796,-0.25558,-0.08302, 0.09478, 0.17261,
         0.45812, 0.80829, 1.32309, 1.77428, 1.91022, 2.18505,
         2.31084, 2.68572, 3.04102, 3.48737, 3.81090, 4.12443,
         4.82141}, 
        {-2.52507,-2.35549,-2.26780,-2.16884,-2.01644,-1.88029,
         -1.72033,-1.66253,-1.52830,-1.45762,-1.20028,-0.85718,
         -0.58757,-0.34198,-0.27047,-0.09945, 0.07791, 0.15589,
         0.44352, 0.79950, 1.32850, 1.79701, 1.93896, 2.22702,
         2.35931, 2.75514, 3.13232, 3.60872, 3.95567, 4.29311,
         5.04718}, 
        {-2.35015,-2.21328,-2.14053,-2.05701,-1.92580,-1.80621,
         -1.66325,-1.61099,-1.48852,-1.42345,-1.18347,-0.85703,
         -0.59615,-0.35565,-0.28516,-0.11578, 0.06097, 0.13901,
         0.42851, 0.79002, 1.33294, 1.81864, 1.96660, 2.26790,
         2.40670, 2.82359, 3.22281, 3.72957, 4.10022, 4.46189,
         5.27389}, 
        {-2.18448,-2.07661,-2.01739,-1.94806,-1.83660,-1.73271,
         -1.60604,-1.55914,-1.44813,-1.38855,-1.16574,-0.85607,
         -0.60412,-0.36889,-0.29961,-0.13199, 0.04397, 0.12199,
         0.41309, 0.77986, 1.33640, 1.83916, 1.99311, 2.30764,
         2.45298, 2.89101, 3.31243, 3.84981, 4.24439, 4.63057,
         5.50124}, 
        {-2.02891,-1.94611,-1.89894,-1.84244,-1.74919,-1.66001,
         -1.54886,-1.50712,-1.40720,-1.35299,-1.14712,-0.85426,
         -0.61146,-0.38186,-0.31368,-0.14807, 0.02693, 0.10486,
         0.39729, 0.76902, 1.33889, 1.85856, 2.01848, 2.34623,
         2.49811, 2.95735, 3.40109, 3.96932, 4.38807, 4.79899,
         5.72899}, 
        {-1.88410,-1.82241,-1.78572,-1.74062,-1.66390,-1.58838,
         -1.49188,-1.45507,-1.36584,-1.31684,-1.12762,-0.85161,
         -0.61815,-0.39434,-0.32740,-0.16397, 0.00987, 0.08763,
         0.38111, 0.75752, 1.34039, 1.87683, 2.04269, 2.38364,
         2.54206, 3.02256, 3.48874, 4.08802, 4.53112, 4.96701,
         5.95691}, 
        {-1.75053,-1.70603,-1.67825,-1.64305,-1.58110,-1.51808,
         -1.43529,-1.40314,-1.32414,-1.28019,-1.10726,-0.84809,
         -0.62415,-0.40638,-0.34075,-0.17968,-0.00719, 0.07032,
         0.36458, 0.74537, 1.34092, 1.89395, 2.06573, 2.41984,
         2.58480, 3.08660, 3.57530, 4.20582, 4.67344, 5.13449,
         6.18480}, 
        {-1.62838,-1.59738,-1.57695,-1.55016,-1.50114,-1.44942,
         -1.37929,-1.35153,-1.28225,-1.24313,-1.08608,-0.84369,
         -0.62944,-0.41794,-0.35370,-0.19517,-0.02421, 0.05297,
         0.34772, 0.73257, 1.34047, 1.90992, 2.08758, 2.45482,
         2.62631, 3.14944, 3.66073, 4.32263, 4.81492, 5.30130,
         6.41249}, 
        {-1.51752,-1.49673,-1.48216,-1.46232,-1.42439,-1.38267,
         -1.32412,-1.30042,-1.24028,-1.20578,-1.06413,-0.83841,
         -0.63400,-0.42899,-0.36620,-0.21040,-0.04116, 0.03560,
         0.33054, 0.71915, 1.33904, 1.92472, 2.10823, 2.48855,
         2.66657, 3.21103, 3.74497, 4.43839, 4.95549, 5.46735,
         6.63980}, 
        {-1.41753,-1.40413,-1.39408,-1.37981,-1.35114,-1.31815,
         -1.26999,-1.25004,-1.19842,-1.16827,-1.04144,-0.83223,
         -0.63779,-0.43949,-0.37824,-0.22535,-0.05803, 0.01824,
         0.31307, 0.70512, 1.33665, 1.93836, 2.12768, 2.52102,
         2.70556, 3.27134, 3.82798, 4.55304, 5.09505, 5.63252,
         6.86661}, 
        {-1.32774,-1.31944,-1.31275,-1.30279,-1.28167,-1.25611,
         -1.21716,-1.20059,-1.15682,-1.13075,-1.01810,-0.82516,
         -0.64080,-0.44942,-0.38977,-0.23996,-0.07476, 0.00092,
         0.29535, 0.69050, 1.33330, 1.95083, 2.14591, 2.55222,
         2.74325, 3.33035, 3.90973, 4.66651, 5.23353, 5.79673,
         7.09277}, 
        {-1.24728,-1.24235,-1.23805,-1.23132,-1.21618,-1.19680,
         -1.16584,-1.15229,-1.11566,-1.09338,-0.99418,-0.81720,
         -0.64300,-0.45873,-0.40075,-0.25422,-0.09132,-0.01631,
         0.27740, 0.67532, 1.32900, 1.96213, 2.16293, 2.58214,
         2.77964, 3.38804, 3.99016, 4.77875, 5.37087, 5.95990,
         7.31818}, 
        {-1.17520,-1.17240,-1.16974,-1.16534,-1.15477,-1.14042,
         -1.11628,-1.10537,-1.07513,-1.05631,-0.96977,-0.80837,
         -0.64436,-0.46739,-0.41116,-0.26808,-0.10769,-0.03344,
         0.25925, 0.65959, 1.32376, 1.97227, 2.17873, 2.61076,
         2.81472, 3.44438, 4.06926, 4.88971, 5.50701, 6.12196,
         7.54272}, 
        {-1.11054,-1.10901,-1.10743,-1.10465,-1.09749,-1.08711,
         -1.06864,-1.06001,-1.03543,-1.01973,-0.94496,-0.79868,
         -0.64488,-0.47538,-0.42095,-0.28150,-0.12381,-0.05040,
         0.24094, 0.64335, 1.31760, 1.98124, 2.19332, 2.63810,
         2.84848, 3.49935, 4.14700, 4.99937, 5.64190, 6.28285,
         7.76632}, 
        {-1.05239,-1.05159,-1.05068,-1.04898,-1.04427,-1.03695,
         -1.02311,-1.01640,-0.99672,-0.98381,-0.91988,-0.78816,
         -0.64453,-0.48265,-0.43008,-0.29443,-0.13964,-0.06718,
         0.22250, 0.62662, 1.31054, 1.98906, 2.20670, 2.66413,
         2.88091, 3.55295, 4.22336, 5.10768, 5.77549, 6.44251,
         7.98888}, 
        {-0.99990,-0.99950,-0.99900,-0.99800,-0.99499,-0.98995,
         -0.97980,-0.97468,-0.95918,-0.94871,-0.89464,-0.77686,
         -0.64333,-0.48917,-0.43854,-0.30685,-0.15516,-0.08371,
         0.20397, 0.60944, 1.30259, 1.99573, 2.21888, 2.68888,
         2.91202, 3.60517, 4.29832, 5.21461, 5.90776, 6.60090,
         8.21034}, 
        {-0.95234,-0.95215,-0.95188,-0.95131,-0.94945,-0.94607,
         -0.93878,-0.93495,-0.92295,-0.91458,-0.86938,-0.76482,
         -0.64125,-0.49494,-0.44628,-0.31872,-0.17030,-0.09997,
         0.18540, 0.59183, 1.29377, 2.00128, 2.22986, 2.71234,
         2.94181, 3.65600, 4.37186, 5.32014, 6.03865, 6.75798,
         8.43064}, 
        {-0.90908,-0.90899,-0.90885,-0.90854,-0.90742,-0.90521,
         -0.90009,-0.89728,-0.88814,-0.88156,-0.84422,-0.75211,
         -0.63833,-0.49991,-0.45329,-0.32999,-0.18504,-0.11590,
         0.16682, 0.57383, 1.28412, 2.00570, 2.23967, 2.73451,
         2.97028, 3.70543, 4.44398, 5.42426, 6.16816, 6.91370,
         8.64971}, 
        {-0.86956,-0.86952,-0.86945,-0.86929,-0.86863,-0.86723,
         -0.86371,-0.86169,-0.85486,-0.84976,-0.81929,-0.73880,
         -0.63456,-0.50409,-0.45953,-0.34063,-0.19933,-0.13148,
         0.14827, 0.55549, 1.27365, 2.00903, 2.24831, 2.75541,
         2.99744, 3.75347, 4.51467, 5.52694, 6.29626, 7.06804,
         8.86753}, 
        {-0.83333,-0.83331,-0.83328,-0.83320,-0.83283,-0.83196,
         -0.82959,-0.82817,-0.82315,-0.81927,-0.79472,-0.72495,
         -0.62999,-0.50744,-0.46499,-0.35062,-0.21313,-0.14665,
         0.12979, 0.53683, 1.26240, 2.01128, 2.25581, 2.77506,
         3.02330, 3.80013, 4.58393, 5.62818, 6.42292, 7.22098,
         9.08403}, 
        {-0.80000,-0.79999,-0.79998,-0.79994,-0.79973,-0.79921,
         -0.79765,-0.79667,-0.79306,-0.79015,-0.77062,-0.71067,
         -0.62463,-0.50999,-0.46966,-0.35992,-0.22642,-0.16138,
         0.11143, 0.51789, 1.25039, 2.01247, 2.26217, 2.79345,
         3.04787, 3.84540, 4.65176, 5.72796, 6.54814, 7.37250,
         9.29920}, 
        {-0.76923,-0.76923,-0.76922,-0.76920,-0.76909,-0.76878,
         -0.76779,-0.76712,-0.76456,-0.76242,-0.74709,-0.69602,
         -0.61854,-0.51171,-0.47353,-0.36852,-0.23915,-0.17564,
         0.09323, 0.49872, 1.23766, 2.01263, 2.26743, 2.81062,
         3.07116, 3.88930, 4.71815, 5.82629, 6.67191, 7.52258,
         9.51301}, 
        {-0.74074,-0.74074,-0.74074,-0.74073,-0.74067,-0.74049,
         -0.73987,-0.73943,-0.73765,-0.73610,-0.72422,-0.68111,
         -0.61176,-0.51263,-0.47660,-0.37640,-0.25129,-0.18939,
         0.07523, 0.47934, 1.22422, 2.01177, 2.27160, 2.82658,
         3.09320, 3.93183, 4.78313, 5.92316, 6.79421, 7.67121,
         9.72543}, 
        {-0.71429,-0.71429,-0.71428,-0.71428,-0.71425,-0.71415,
         -0.71377,-0.71348,-0.71227,-0.71116,-0.70209,-0.66603,
         -0.60434,-0.51276,-0.47888,-0.38353,-0.26282,-0.20259,
         0.05746, 0.45980, 1.21013, 2.00992, 2.27470, 2.84134,
         3.11399, 3.97301, 4.84669, 6.01858, 6.91505, 7.81839,
         9.93643}, 
        {-0.68966,-0.68966,-0.68965,-0.68965,-0.68964,-0.68959,
         -0.68935,-0.68917,-0.68836,-0.68759,-0.68075,-0.65086,
         -0.59634,-0.51212,-0.48037,-0.38991,-0.27372,-0.21523,
         0.03997, 0.44015, 1.19539, 2.00710, 2.27676, 2.85492,
         3.13356, 4.01286, 4.90884, 6.11254, 7.03443, 7.96411,
         10.14602}, 
        {-0.66667,-0.66667,-0.66667,-0.66667,-0.66666,-0.66663,
         -0.66649,-0.66638,-0.66585,-0.66532,-0.66023,-0.63569,
         -0.58783,-0.51073,-0.48109,-0.39554,-0.28395,-0.22726,
         0.02279, 0.42040, 1.18006, 2.00335, 2.27780, 2.86735,
         3.15193, 4.05138, 4.96959, 6.20506, 7.15235, 8.10836,
         10.35418}}; 

	/**
	* Gets a normal standard deviate 
	*  @param double Prob - Cumulative probability of an event
	*  @return double - Standard deviate, equivalent to standard normal 
	*                   variate with given cumulative probability;
	*                   0 if Prob is not between 0 and 1<br>
	*  <pre>
	*  NOTE                                                                  
	*  - Ranges of use are: 
	* 					D1 Prob 0.1 to 0.9
	*  					D2 Prob below 0.1 and above 0.9
	*  					D3 Prob above 0.99875 and below 0.00125
	*	</pre>
	*/
	public static double getNormalStdDeviate(double Prob) {
		// local variables
		double P;
		double B;
		double B2;
		double T;
		double Y3;
		double Y4;
		double Y5;
		double Y6;
	
		// return value (0 if an error occurred)
		double deviate = 0;
		
		// error flag
		int errorFlag = 0;
		
		int i;
		int iCompType;
		int iSign;
		int k;
		int n;
		
		// Maps the cumulative probability onto -1..1, so the two tails are symmetric about P = 0.
		// For example, Prob 0.975 gives P 0.95 and Prob 0.025 gives P -0.95.
		P = (Prob * 2. - 1.);
		
		if (P > 0.) {
			iSign = 1;
		} else {
			iSign = -1;
		}
		
		// Prob of 0 or 1 (or outside 0..1) skips the series and returns 0. A NaN Prob fails both
		// tests and comes back as NaN.
		if (P >= 1. || P <= -1.) { 
			errorFlag = 1;
		} else {				
			// determine which routine to use and initialize 
			// computation variables
			
			B2 = Math.abs(P);
			// |P| > 0.8 is Prob below 0.1 or above 0.9. Both tails switch to the variable B =
			// sqrt(-ln(1 - P^2)), which grows without bound as |P| approaches 1.
			if (B2 > .800) {
				B2 = 1. - B2 * B2;
				B = Math.sqrt(-1.0 * Math.log(B2));
				// The test uses |P|, so both tails (Prob above 0.99875 or below 0.00125) use D3.
				if (Math.abs(P) > .9975) {
					// use routine D3
					T = DEVIATE_H3 * B + DEVIATE_H4;
					// k is the offset of this routine's block in DEVIATE_CONSTANTS and n is the
					// number of its terms. D1 holds 23 entries at 0..22, D2 holds 17 at 23..39 and
					// D3 holds 25 at 40..64. k + n must never exceed 65, and editing one block
					// shifts the offsets of the blocks after it.
					k = 40;
					n = 25;
					iCompType = 2;
				} else {
					// use routine D2
					T = DEVIATE_H1 * B + DEVIATE_H2;
					k = 23;
					n = 17;
					iCompType = 2;
				}
			} else {
				// use routine D1
				B = 0.;
				// Maps |P| in 0..0.8 onto the Chebyshev range -1..1. For example, |P| 0.4 gives
				// 0.16/0.32 - 1 = -0.5, and |P| 0.8 gives 1.
				T = B2 * B2 / .320 - 1.;
				k = 0;
				n = 23;
				iCompType = 1;
			}
			
			// sum the series using the Chebyshev recurrence
			Y3 = 1.0;
			Y4 = T;
			// Y3 and Y4 start as the Chebyshev polynomials T0 = 1 and T1 = T. Each pass derives
			// the next one as 2*T*T(i) - T(i-1), while Y6 accumulates coefficient times
			// polynomial. The loop runs i = 1..n-1, so together with this first term exactly n
			// coefficients are used.
			Y6 = DEVIATE_CONSTANTS[k];
			for (i = 1; i < n; i++) {
				Y6 = Y6 + (DEVIATE_CONSTANTS[k + i] * Y4);
				Y5 = 2. * T * Y4 - Y3;
				Y3 = Y4;
				Y4 = Y5;
			}
			// D1 scales by |P|, which makes Prob 0.5 give 0. The tail routines scale by B instead.
			// iSign puts the result on the side of the probability.
			if (iCompType == 1) {
				// type 1 (type 2 follows)
				deviate = DEVIATE_R2 * B2 * Y6 * iSign;
			} else if (iCompType == 2) {
				// type 2
				deviate = DEVIATE_R2 * B * Y6 * iSign;
			}
		}
		
		return deviate;
	}
	/**
	* This routine orders an array of x`s along with an array of y`s.
	*.@returns True if direction was valid
	* 	@param double[] x - x values to be ordered.
	*	@param double[] y - y values, reordered along with x.
	* 	@param int    nval - number of values in array.
	* 	@param char   direction - direction of 'order' command. 
	*						D = descending, I = increasing
	*/
	public static boolean orderArray(int nval, char direction, double[] x, double[] y) {
		// local variables
		int i, j, m;
		double dx, dy;
		boolean valid = true;

		// Descending order
		if ((direction == 'D') || (direction == 'd')) { 
			// This is a selection sort: each pass moves the largest remaining x to position i-1. y
			// is swapped with x, so the pairs stay together. Equal x values are not kept in their
			// original order. Only the first nval entries are touched, and an nval of 0 or 1
			// changes nothing.
			for (i=1; i<nval; i++) {
				m = i - 1;
				for (j = i; j < nval; j++)
					if (x[j] > x[m]) m = j;
				if (m != i-1) {
					// switch values
					dx = x[i-1];
					dy = y[i-1];
					x[i-1] = x[m];
					y[i-1] = y[m];
					x[m] = dx;
					y[m] = dy;
				}
			} // end order large to small loop
		} else if ((direction == 'I') || (direction == 'i')) {
			// increasing order
		   	for (i=1; i<nval; i++){
				m = i - 1;
				for (j = i; j<nval; j++) {
					if (x[j] < x[m]) m = j;
				}
				if (m != i-1) {
					// switch values
					dx = x[i-1];
					dy = y[i-1];
					x[i-1] = x[m];
					y[i-1] = y[m];
					x[m] = dx;
					y[m] = dy;
				}
			}
		} else valid = false;
		return valid;
	}
	/**
	* This routine determines if array is Monotonically Decreasing
	* monotonic as successive values are smaller than earlier values)
	*.@returns True if values decrease.
	* 	@param double[] x - x values to be checked.
	* 	@param int    nval - number of values in array.
	*/
	public static boolean isMonotonicallyDecreasing(int nval, double[] x) {
		boolean Monotonic = true;
		int i = 1;
		// The comparison is strict, so equal neighbours make the result false. An nval of 0 or 1
		// returns true, and the loop stops at the first failing pair.
		for (i=1; i<nval & Monotonic; i++) {
			if (x[i-1] > x[i]) Monotonic = true; else Monotonic = false;
		}
		return Monotonic;
	}
	/**
	* This routine determines if array is monotonic 
	* increasing(monotonic as successive values are larger than earlier)
	*.@returns True if values increase.
	* 	@param double[] x - x values to be checked.
	* 	@param int    nval - number of values in array.
	*/
	public static boolean isMonotonicallyIncreasing(int nval, double[] x) {
		boolean Monotonic = true;
		int i = 1;
		// The comparison is strict, so equal neighbours make the result false. An nval of 0 or 1
		// returns true.
		for (i=1; i<nval & Monotonic; i++) {
			if (x[i-1] < x[i]) Monotonic = true; else Monotonic = false;
		}
		return Monotonic;
	}
	/**
	* This routine computes statistical moments (ave and stddev)
	* for a frequency curve
	* 	@param double[] prob - probabilities
	*	@param double[] data - data values
	* 	@param int nuOrds - number of probs/data value pairs
	*   @param double[] results - returned statistics
	*/
	public static int computeCurveMoments( int nuOrds, double[] prob, double[] data, double[] results ){
		//local variables
		int error = 0;
		double pbar;
		double y1;

		//==========================================================
		// compute sum of probs
		//==========================================================
		pbar = 0;
		// The sum telescopes to prob[0] - prob[nuOrds-1]. prob is expected in decreasing order, so
		// that every difference is a positive weight. With fewer than two ordinates both results
		// stay 0. Equal first and last probabilities divide by zero and give NaN.
		for( int i=1; i<nuOrds; i++ ) {
			pbar = pbar + (prob[i-1] - prob[i]);
		}	


		//==========================================================
		// compute the mean (XBar)
		//==========================================================
		for ( int i=0; i<2; i++ ) {
			// results must have at least two slots. Slot 0 receives the mean and slot 1 the
			// standard deviation.
			results[i]=0;
		}
		// This is trapezoidal weighting: each interval contributes its midpoint value times its
		// share of the probability. Example: prob {0.9, 0.5, 0.1} and data {10, 20, 30} give
		// weights 0.5 each and a mean of 20. The variance is then 25 + 25 = 50, so the deviation
		// is about 7.07.
		for ( int i=1; i<nuOrds; i++ ) {
			// convert differences in probabilities to fraction
			y1 = (prob[i-1]-prob[i])/pbar;
			// compute sum of prob x value
			results[0] = results[0] + ( 0.5 * ( data[i-1] + data[i] ) * y1) ;
		}	

		//==========================================================
		// compute variance and standard deviation
		//==========================================================
		double var = 0.0;
		for( int i=1; i<nuOrds; i++ ){
			// convert differences in probabilities to fraction
			y1 = (prob[i-1]-prob[i])/pbar;
			//compute sums
			double sum1 =  Math.pow( ( data[i-1] - results[0] ), 2 );
			double sum2 = Math.pow( ( data[i]- results[0] ), 2 );
			var = var + ( 0.5 * ( sum1 + sum2 ) * y1 );
		}
		results[1] = Math.sqrt( var );
		return error;

	}
	/**
	* This routine determines adjusted probabilities for each year
	* 	@param int nyr - number of years
	*	@param double prob - probability
	* 	@param double[] probFlowExceeds - array of adjusted probabilities
	*/
	public static int computeConfidenceLimits ( int nyr, double prob, double[] probFlowExceeds ){
		// local variables
		int error = 0;
		double pn, xn, a, b;
		int iyear;

		// set up normalized variable
		pn = 1.0 - prob;
		xn = (double)nyr;
		//determine probability
		for( iyear=0; iyear<nyr; iyear++ ){
			// a runs 1..nyr and b runs nyr..1, so a + b is always nyr + 1. Each entry is the
			// regularized incomplete beta of 1 - prob.
			a = (double)(iyear + 1);
			b = (double)(nyr - iyear);
			probFlowExceeds[iyear] = betai( a, b, pn );
		}
		return error;
	}
	/**
	* This routine takes the incomplete Beta function of x(pn)
	* returning a value between zero and one. 
	*
	* @param a - alpha (integer or part of exceedence prob calc)
	* @param b - Beta (integer or part of exceedence prob calc)
	* @param pn - normalized numerator value 
	*/
	protected static double betai( double a, double b, double pn ){
		// local variables
		int  error = 0;
		double bt;
		double probExceeded = 0.0;

		// A pn outside 0..1 returns 0.0, and the error flag is not passed back to the caller.
		if(( pn < 0.0 )||( pn > 1.00000 )){
			error=1;
		}else{
			//=========================================
			//Factors in front of continued fraction
			//=========================================
			if((Math.abs(pn)<1.0e-10)||(Math.abs(1.0-pn)<1.0e-10)){
				// At pn 0 or 1 the prefactor is set to 0, so the result is 0 at pn 0. At pn 1 the
				// second branch is taken for typical a and b, giving 1.
				bt = 0.0;
			}else{
				// The beta prefactor is formed in log space through gammln and only then
				// exponentiated. This keeps the large gamma terms from overflowing before they
				// cancel.
				double theExponent = gammln(a+b)-gammln(a)-gammln(b)+
					a * Math.log(pn) + b * Math.log(1.0-pn);
				bt = Math.exp(theExponent);
			}
			//=========================================
			//Choose continued fraction depending upon symmetry
			//=========================================
			if( pn < ((a+1.0)/(a+b+2.0))  ){
				// The continued fraction converges quickly only when pn is below (a+1)/(a+b+2).
				// Above that point the identity I_x(a,b) = 1 - I_(1-x)(b,a) is used with the
				// arguments swapped.
				probExceeded = bt*betacf(a,b,pn)/a;
			}else{
				probExceeded = 1.0-bt*betacf(b,a,1.0-pn)/b;
			}
		}
		return probExceeded;
	}
	/**
	* This routine is used by betai: Evaluates continued 	
	* fraction for incomplete beta function.
	* 
	* @param a - alpha (integer or part of exceedence prob calc)
	* @param b - Beta (integer or part of exceedence prob calc)
	* @param pn - normalized numerator value 
	*/
	protected static double betacf( double a, double b,  double pn ){
		// local variables
		int error = 0;
		int m;
		double d, qab, qam, qap;
		int itmax=100;
		double result = 0.0;
		double eps=3.0e-7;
		
		double az=1.0;
		double bz;
		double aold;
		double am=1.0;
		double bm=1.0;
		boolean solved = false;
		
		qab=a+b;
		qap=a+1.0;
		qam=a-1.0;
		// Starts the recurrence with A = 1 and B = 1 - (a+b)x/(a+1). Each pass then applies one
		// even term and one odd term of the fraction.
		bz=1.0-qab*pn/qap;
		for( m=0; (m<itmax)&&(!solved); m++ ){
			double em = (double)(m + 1);
			double tem=em+em;
			d=em*(b-(double)m-1.0)*pn / ((qam+tem)*(a+tem));
			double ap = az +d*am;
			double bp = bz + d*bm;
			d = -1.0*((a+em)*(qab+em)*pn / ( (a+tem)*(qap+tem)) );
			double app = ap + d*az;
			double bpp = bp + d*bz;
			aold=az;
			// All four terms are divided by bpp and bz is reset to 1 on every pass. This keeps the
			// numerators and denominators from overflowing as the fraction deepens.
			am=ap/bpp;
			bm=bp/bpp;
			az=app/bpp;
			bz=1.0;
			// The iteration stops once successive estimates differ by less than 3e-7 relative.
			// After 100 passes without that, the last estimate is still returned.
			if( Math.abs(az-aold) < (eps*Math.abs(az)) ){
				solved = true;
			}
		}
		if ( !solved ) {
			error=1;
		}
		result=az;
		return result;
	}
	/**
	* This routine determines adjusted probabilities for each year
	* @param nsyst - number of systematic events/years
	* @param pe - Exceedence probability of the observation
	* @param pc - returned adjusted probabilties
	*/
	protected static int btclmt( int nsyst, double pe, double[] pc ){
		int error = 0;
		double pn,a,b;
		double xn=(double)nsyst;
		pn=1.0-pe;
		for( int i=0; i<nsyst; i++ ){
			a=(double)(i+1);
			// b = nsyst - i, so a + b is always nsyst + 1, exactly as in computeConfidenceLimits.
			// probFlowExceeds and pc must hold at least nyr or nsyst entries.
			b=xn-a+1.0;
			pc[i]=betai(a,b,pn);
		}
		return error;
	}
	/**
	* Gammln function.
	* @param y - normalized numerator
	*/
	protected static double gammln( double y ){
		//local
		double xx = y;
		// This is a six-term series approximation of ln Gamma(y), meant for y > 0. The loop
		// increments x before dividing, so the divisors are y, y+1, ..., y+5.
		double x = xx - 1.0;
		double tmp= x+5.5;
		tmp=(x+0.5)*Math.log(tmp) - tmp;
		double ser=1.0;
		for (int j=0; j<6; j++){
			x = x+1.0;
			ser += COF_GAMMLN[j]/x;
		}
		double resultLnGammln = tmp+Math.log(STP_GAMMLN*ser);
		return resultLnGammln;
	}
	/**
	* Search algorithm for an ordered data curve
	* Note - numerous returned values are indices beginning at 0
	*
	* @param medpos - median position
	* @param npt number of points in curve
	* @param sd - array of standard deviations
	* @param compPos - positions returned (beginning,end, minimum)
	* @param ipos  flags set to 1 where sd is at its minimum, 0 elsewhere.
	*/
	protected static int search( int medpos, int npt, double[] sd, int[] compPos, int[] ipos ){
		//local variables
		int errorFlag = 0;
		/** Position of beginning maximum. */
		int mxbeg = -999;
		/** Position of first minimum after the beginning maximum*/
		int mxend = -999;
		/** Position of minimum. */
		int mpos = -999;
		double sdmin = Double.MAX_VALUE;
		/** Smallest difference so far between the location of the Sd minimum and the median */
		int mdifm = -999;
		/** Difference between the location of the Sd minimum and the median */
		int mdiff = -999;
		mxbeg=-1;
		// mxbeg is the first index from 1 up to npt-3 at which sd starts to fall. Without any such
		// drop the search fails with error 1.
		for (int i=1; i<(npt-2) & mxbeg<0; i++) {
			if (sd[i+1] < sd[i]) mxbeg = i;
		}
		if (mxbeg < 0) {
			// can't find the maximum
			errorFlag = 1;
			mpos = -999;
		} else {
			mxend = -1;
			// search backwards from the end so minima at the end
			// of the computation array are skipped
			for (int i=npt-2; i>mxbeg & mxend<0; i--){
				// The scan runs back from npt-2 and takes the first point where sd has risen by
				// more than 0.01% relative to itself. sd[i] must be nonzero there. No rise gives
				// error 2, and a rise right next to mxbeg gives error 3.
				if (((sd[i]-sd[i-1])/sd[i]) > 0.0001) mxend = i;
			}
			if (mxend < 0) {
				// can't find the mx beyond mxbeg
				errorFlag = 2;
			} else if (mxend == (mxbeg + 1)) {
				errorFlag = 3;
				// mxbeg bumped mxend
			}
		}
		if (errorFlag == 0) {
			// search values of sd to actual locate the minima
			sdmin = Double.MAX_VALUE;
			for (int i =mxbeg; i<=mxend; i++) sdmin = Math.min(sdmin, sd[i]);
			// Points within 0.01% of the smallest sd between mxbeg and mxend count as minima. ipos
			// is written only inside mxbeg..mxend, and entries outside that range keep their
			// previous values.
			for (int i =mxbeg; i<=mxend; i++) {
				if (Math.abs(sd[i] - sdmin)/ sdmin < 0.0001) ipos[i] = 1; else ipos[i] = 0;
			}
			//ipos is an array that has zeros or ones for every sd value
			// ipos=1 when sd is a Minima
			// check the positions of all the minima and choose the minima that
			// is closest to the median position, medpos
			mpos = -1;
			mdifm = Integer.MAX_VALUE;
			for (int i=mxbeg; i<=mxend; i++) {
				if (ipos[i] == 1) {
					mdiff = Math.abs(medpos - i);
					// The strict comparison keeps the lowest index when two minima are equally far
					// from medpos.
					if (mdiff < mdifm) {
						mdifm = mdiff;
						mpos = i;
					}
				}
			}
			// compPos receives begin, end and minimum only when no error occurred. On any error it
			// is left untouched.
			if (mpos < 0) {
				// can't find minimum
				errorFlag = 3;
			} else {
				// assemble return structure
				compPos[0] = mxbeg;
				compPos[1] = mxend;
				compPos[2] = mpos;
			}
		}
		return errorFlag;
	}

	/**
	 * Get LP3 deviated from a standardized normal deviate
	 * and a skew.
	 *
	 * @param double stdNormDev - Standard normal deviate
	 * @param double skew - Fisher-Pearson coefficient of skewness
	 * @return log Pearson Type III deviate
	 */
	public static double getLP3Deviate(double stdNormDev, double skew) {                                           
		double lp3Deviate = -Double.MAX_VALUE;    
		// Skew magnitudes below 0.0001 are treated as zero: the deviate passes through unchanged
		// and the table is not read.
		if (Math.abs(skew) < 0.0001) {
			lp3Deviate = stdNormDev;
		} else {
			    
		// local variables
		double rat;
		double skx;
		double dev;
		double t2;
		double t1;
		
		// local indexes
		int i;  
		int ixDev;
		int jx;

		// table row index from the skew (0.1 steps, limited to 3.0)
		skx = Math.abs(skew) * 10.0;
		// TABK has 31 rows for skew 0.0 to 3.0 in steps of 0.1, and 31 columns of deviates. Row 0
		// is the skew-0 row and holds the normal deviates. A skew above 3.0 is held at 3.0, which
		// uses row 30 unchanged.
		if( skx > 30.0 ){
			skx = 30.0;
		} 
		jx = (int)(skx);
		// jx is capped at 29 so that row jx + 1 always exists. At skew 3.0 the blend factor skx -
		// jx is 1.
		if( jx > 29 ){
			jx = 29;
		}
		/** Interpolate the deviate */
		if( skew < 0.0 ){
			// A negative skew is handled by reflection: the deviate is negated, looked up with
			// |skew|, and the result negated back.
			dev  =-stdNormDev;
		}else{
			dev  =stdNormDev;
		}
		ixDev=-1;
		/** Find the first tabulated normal deviate above dev */
		for (i=1; i<31; i++) {
			// ixDev is the first column from 1 upward whose normal deviate exceeds dev. Below
			// column 1 the first segment is used, and above column 30 the last segment is used
			// (line 762). Values outside -3.71902..3.71902 are therefore extrapolated linearly.
			if (ixDev < 0 ) {
				if (dev < TABK[0][i]) {
					ixDev = i;
				}
			}
		}
		if (ixDev < 0) { ixDev = 30; }
		// interpolate deviate
		rat = (dev-TABK[0][ixDev-1])/( TABK[0][ixDev]-TABK[0][ixDev-1]);
		// Worked example: skew 0.25 and stdNormDev 0 give skx 2.5 and jx 2. The column bracket is
		// 15..16, so rat = 0. That makes t1 = -0.03325 and t2 = -0.04993, and the result is
		// -0.03325 + 0.5*(-0.01668) = -0.04159.
		t1 = TABK[jx][ixDev-1]+ rat*(TABK[jx][ixDev] - TABK[jx][ixDev-1]);
		t2 = TABK[jx+1][ixDev-1] + rat*(TABK[jx+1][ixDev] - TABK[jx+1][ixDev-1]);
		lp3Deviate = t1 + (skx - jx)*(t2 - t1);
		// put back negative if necessary
		if(skew < 0.0){
			lp3Deviate = -lp3Deviate;
		}
	
	}      
	return lp3Deviate;
	}              
	 
	/**
	* Get the standard normal deviate from a
	*	log Pearson Type III deviate and the
	*	Fisher-Pearson coefficient of skewness
	*  @param lp3Dev  log pearson type III deviate
	*  @param skew  Fisher-Pearson coefficient of skewness
	*  @return  deviate
	*/
	public static double getNormalStandardDeviate(double lp3Dev, double skew) {
		double normDeviate = -Double.MAX_VALUE;
		// Skew magnitudes below 0.0001 return lp3Dev unchanged, which mirrors getLP3Deviate.
		if (Math.abs(skew) < 0.0001) {
			normDeviate = lp3Dev;
		} else {
			// local variables
			double rat;
			double skx;
			double dev;
			double t2;
			double t1;

			// local indexes
			int i;  
			int ixDev;
			int jx;

			// table row index from the skew (0.1 steps, limited to 3.0)
			skx = Math.abs(skew) * 10.0;
			if( skx > 30.0 ){
				skx = 30.0;
			} 
			jx = (int)(skx);
			if( jx > 29 ){
				jx = 29;
			}
			if( skew < 0.0 ){
				dev  =-lp3Dev;
			}else{
				dev  =lp3Dev;
			}
			ixDev = -1;
			/** Find the first tabulated deviate above dev */
			for (i=1; i<31; i++) {
				if( ixDev < 0){
					// Unlike getLP3Deviate, the column is searched in row jx alone, not in the row
					// blended toward jx + 1. Where the blended curve differs there, the ratio at
					// line 833 can fall slightly outside 0..1, and the same linear formula then
					// extrapolates within that segment.
					if( dev < TABK[jx][i] ){
						ixDev=i;
					} 
				}
			}
			if( ixDev < 0 ){
				ixDev=30;
			}
			
			rat = skx - jx;
			t1 = TABK[jx][ixDev-1] + rat*(TABK[jx+1][ixDev-1] - TABK[jx][ixDev-1]);
			t2 = TABK[jx][ixDev] + rat*(TABK[jx+1][ixDev] - TABK[jx][ixDev]);
				
			// This inverts the blended curve linearly back onto the normal row. Worked example:
			// skew 0.25 and lp3Dev -0.04159 give column 15, t1 -0.217085 and t2 -0.04159, so the
			// result is -0.17733 + 0.17733*1 = 0. That is the inverse of the getLP3Deviate
			// example.
			normDeviate = TABK[0][ixDev-1] + (TABK[0][ixDev] - TABK[0][ixDev-1])*(dev-t1)/(t2-t1);
			
			// put back negative if necessary
			if(skew < 0.0){
				normDeviate = -normDeviate;
			}
		}  
		return normDeviate;
	}
	
	public static void printResult(String msg, double in, double out) {		
	    System.out.println("Results from getting Deviate");
	    System.out.println("\t "+msg+"   Input: "+in+"     Output: "+out);
	}
	
	/**
	 * Round a float to a double with specified number of sig. figures
	 */
	public static double roundRealToDouble(float sp, int numSignificantDigits) {
	  double RESULT;
	  if( sp == 0.0f ){
		RESULT= 0.0;
	  }else{
		 double dpTemp;
		 double dpTemp2;
		 double dpTemp3;
		 double dpTemp4;
			  
		 if( sp < 0.0 ){
			dpTemp = -sp;
		 }else{
			dpTemp = sp;
		 }
		 //decimal exponent, truncated to integer
		 dpTemp2 = Math.log( dpTemp ) * 0.4342944819032518;
		 // This is the decimal exponent truncated toward zero, bumped by one for values of 10 and
		 // above. Example: sp 1234.5 gives 3.09, then 3, then 4. With 7 digits the exponent
		 // becomes -3, so the value is rounded as 1234500 and scaled back to 1234.5.
		 int iexp = (int)( dpTemp2 );
		 if( iexp>0 ){
			iexp = iexp + 1;
		 }
		 //rounding
		 iexp = iexp - numSignificantDigits;
		 dpTemp2 = Math.pow( 10.0, iexp );
		 dpTemp2 = dpTemp / dpTemp2;
		 dpTemp2 = Math.rint( dpTemp2 );
		 dpTemp3 = Math.pow( 10.0, Math.rint( iexp ) );
		 dpTemp4 = dpTemp2 * dpTemp3;
		 System.out.println("\t\t\t\t\tdpTemp4: "+dpTemp4); 
		 RESULT = Math.rint( dpTemp/Math.pow(10.0, iexp) );
		 RESULT = RESULT * Math.pow(10.0, iexp ); 
		 //restore the sign
		 if( sp< 0.0 ){
			RESULT = -RESULT;
		 }
	  }//end if zero
	return RESULT;
	} 
		
	public static double roundRealToDouble(float sp) {
		// The default keeps 7 significant digits.
		return roundRealToDouble(sp,7);
	}
	
	/**
	 * Round a float to a double with specified number of sig. digits by
	 * analyzing its string representation
	 */
	public static double roundIt2(float sp, int nsig) {
		double RESULT;
		
		// String buffer for output result
		StringBuffer sbOut = new StringBuffer(20);
		int numDigitOut = 0;
		boolean scientific = false;
		boolean nonZero = false;
		boolean roundUp = false;
		boolean mustIncrement = false;
		boolean doneIncrement = false;
		String validNum="0123456789-+.";
		String validSciNoteChar="edgEDG";
		// index of character that actually sets the scientific format
		int ixCharSciNote = -1;
		int ixLastSig = -1;
		double dp = (double)sp;
		
		// The float is widened to double before formatting, so the string shows the double's
		// digits. For example, 0.1f prints as 0.10000000149011612, and rounding acts on those
		// digits.
		String strNum = Double.toString(sp);
		int nc = strNum.length();
		for (int i=0; i<nc; i++){
			char currChar = strNum.charAt(i);
			int ixValid = validNum.indexOf(currChar);
			if (ixValid > -1 && !scientific){
				// numeric character before any exponent
				if (ixValid > 9) {
					// sign or decimal point
					sbOut.append(currChar);
					continue;
				}
				// Leading zeros, such as those in 0.0123, are not counted as significant until a
				// nonzero digit has been seen.
				if (ixValid > 0) nonZero = true;
				// Every digit after the first nsig significant ones is replaced by '0', which
				// keeps the magnitude. Only the first dropped digit decides rounding, rounding up
				// at 5 or more.
				if (numDigitOut == nsig){
					// grab current digit for rounding and throw the rest away
					ixLastSig = sbOut.length() - 1;
					numDigitOut++;
					// add a zero to the output
					sbOut.append('0');
					if (ixValid > 4){
						// round up
						roundUp = true;
					}
				} else if (numDigitOut > nsig){
					// just concatenate a zero to the sbOut string
					numDigitOut++;
					// add a zero to the output
					sbOut.append('0');
				}else {
					// add only if stuff is nonZero
					if (nonZero) numDigitOut++;
					// add allowed significant figures to text output
					sbOut.append(currChar);
				}
			} else {
				// scientific notation operand
				ixValid = validSciNoteChar.indexOf(currChar);
				if (ixValid > -1) {
					// Everything from the exponent character onward is copied unchanged and never
					// counted as a significant digit.
					ixCharSciNote = sbOut.length();
					// once this char is found we pass it on without checking for sig digits
					scientific = true;
				}
				// add non-numeric character to string
				sbOut.append(currChar);
			}
		}
		System.out.println("String Representation of "+dp+" is "+strNum);
		if (roundUp) {
			// round the result
			StringBuffer sbRounded = new StringBuffer();
			for (int j = sbOut.length()-1; j>-1; j--){
				if ((scientific && j >= ixCharSciNote) || j > ixLastSig){
					// send the exponent and padding zeros to the buffer
					sbRounded.append(sbOut.charAt(j));
				}else {
					if (doneIncrement) {
						sbRounded.append(sbOut.charAt(j));
						continue;
					}
					int ixNum = validNum.indexOf(sbOut.charAt(j));
					
					if ((ixNum > -1) && (ixNum < 9)){
						sbRounded.append(validNum.charAt(ixNum+1));
						doneIncrement = true;
					} else if (ixNum == 9){
						// just throw a zero and mustIncrement
						sbRounded.append('0');
						mustIncrement = true;
					}else if((ixNum == 10) && mustIncrement ){
						// the carry passes the leading digit: a one goes before the sign
						sbRounded.append("1-");
						mustIncrement=false;
						doneIncrement = true;
					}else {
						// add the character to the buffer
						sbRounded.append(sbOut.charAt(j));
					}
				}
			}
			// a carry past the leading digit of a positive value adds a one in front
			if (mustIncrement && !doneIncrement) sbRounded.append('1');
			sbOut = sbRounded.reverse();

		}
		RESULT = Double.parseDouble(sbOut.toString());
		return RESULT;
	}
	
	public static double roundIt3(float sp, int nsig) {
		double RESULT;
		
		// String buffer for output result
		StringBuffer sbOut = new StringBuffer(20);
		int numDigitOut = 0;
		boolean scientific = false;
		boolean nonZero = false;
		boolean roundUp = false;
		boolean mustIncrement = false;
		boolean doneIncrement = false;
		String validNum="0123456789-+.";
		String validSciNoteChar="edgEDG";
		// index of character that actually sets the scientific format
		int ixCharSciNote = -1;
		int ixDecimalPoint = -1;
		double dp = (double)sp;
		
		// The float is widened to double, so the digits analysed are those of the double form.
		String strNum = Double.toString(dp);
		int nc = strNum.length();
		System.out.println("String Representation of "+dp+" is "+strNum);
		int ixLastSig = -1;
		int ixSciNote = -1;
		// The first pass finds the index of the nsig-th significant digit, the exponent character
		// and the decimal point. Leading zeros move ixLastSig but are not counted.
		for (int i=0; i<nc; i++){
			char currChar = strNum.charAt(i);
			int ixValid = validNum.indexOf(currChar);
			if (ixValid > -1 && ixValid < 10){
				// count significant digits up to nsig
				if ((ixSciNote < 0) && (numDigitOut < nsig)) {
					// this is a safe digit
					if ((ixValid == 0) && (!nonZero)){
						// bump index last sig
						ixLastSig = i;
					}else{
						numDigitOut++;
						ixLastSig = i;
						nonZero = true;
					}
				}
				
			}else {
				// perhaps there is no more digits 
				// analyze assumed scientific notation identifier characters
				if ((ixSciNote < 0) && (validSciNoteChar.indexOf(currChar) > 0)){
						// mark the beginning of the scientific notation
						ixSciNote = i;					
				}else{
					// not the exp part; decimal point?
					if ((ixValid == 12) &&( ixSciNote < 0)){
						// mark decimal point; dont do it if in scinot exponent
						ixDecimalPoint = i;
					}
				}
			}
		}
		
		// When nothing follows the last significant digit, or only the exponent follows it, the
		// value is returned unrounded.
		if ((ixLastSig == nc-1) || (ixLastSig == ixSciNote-1)) {
			// if no more to handle or the next character is sci notation char dont round
			RESULT = dp;
			
		}else{
			// The digit right after the last significant one decides rounding, rounding up at 5 or
			// more.
			if ((ixLastSig < nc-2) && ((ixLastSig < ixSciNote-2) || (ixSciNote < 0))){
				char currChar = strNum.charAt(ixLastSig+1);
				int ixValid = validNum.indexOf(currChar);
				if (ixValid > 4){
					// round up
					roundUp = true;
				}else {
					// little value - just truncate and zero
					roundUp=false;
				}
			}else {
				// too close to the end; dont round
				roundUp = false;
			}
			StringBuffer sbRounded = new StringBuffer();
			mustIncrement = true;
			for (int j = nc-1; j>-1; j--){
				char currChar = strNum.charAt(j);
				int ixValid = validNum.indexOf(currChar);
				if (ixSciNote > -1 && j >= ixSciNote){
					// just send the character to the buffer
					sbRounded.append(strNum.charAt(j));
				}else {
					// deal with a non-scientific notation number
					if (!mustIncrement ) {
						sbRounded.append(currChar);
					}else{
						// start not adding digits and bumping
						// until a digit is encountered or exp char
						// could be a non-sig digit lurking
						if (j > ixLastSig){
							// Dropped digits left of the decimal point become zeros and the
							// fraction is dropped. Example: 1234567 with 5 digits gives 1234600,
							// and with 3 digits gives 1230000.
							if (j < ixDecimalPoint){
								sbRounded.append('0');
							}
						}else {
							if (ixValid > 9) {
								// sign or decimal point
								if ((j == 0) && ((ixValid == 10) ||(ixValid == 11))){
									// bump the count since no additional digits to add 
									// we just bumped a 9 or 99 to 100 etc.
									mustIncrement = false;
									sbRounded.append('1');
								}
								// add the character to the buffer
								sbRounded.append(currChar);
							}else {
								int ixNum;
								// base roundUp on rounding rule
								if (roundUp)
									//increment charNum
									 ixNum = validNum.indexOf(strNum.charAt(j)) + 1;
								else
									ixNum = validNum.indexOf(strNum.charAt(j));
								
								if ((ixNum > -1) && (ixNum < 10)){
									sbRounded.append(validNum.charAt(ixNum));
									mustIncrement = false;
								} else if (ixNum == 10){
									// just throw a zero but mustIncrement
									sbRounded.append('0');
									// do we still mustIncrement - 9 rolled over to 10, maybe j=0
									mustIncrement=true;
								} else {
									// add the character to the buffer
									sbRounded.append(strNum.charAt(j));
								}
							}
						}
					}
				}
			}
			
			if (mustIncrement){
				sbRounded.append('1');
			}
			sbOut = sbRounded.reverse();
			RESULT = Double.parseDouble(sbOut.toString());
		}
			
		return RESULT;
	}
	
	public static void main(String[] args) {
		
		float[] sp = {1.2345678f,0.1234567f,1234567.f, 2.05f, 0.7654321f,
					1234567800.f,
					-1.2345678f,-0.1234567f,-1234567.f, -2.05f, -0.7654321f,
					-1234567800.f};
		
		// Runs roundIt3 with 6 significant digits over six magnitudes, once with each sign.
		for (int j=0;j<12;j++){
			double result = roundIt3( sp[j], 6);
			System.out.println("Result for "+sp[j]+" is "+result);
		}
		
	}
}
