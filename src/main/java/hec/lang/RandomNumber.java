package hec.lang;

import java.util.Random;

/**
 *
 *
 *<p> RandomNumber gets normal distributed random deviates.
 * The random number generator is created by the constructor.
 * Number can be constrained to +/- deviation limits
 * specified in setDeviateLimits(double min, double max).
 * Default random seed number generated from system time.
 * Seed can be reset to use homegrown one or default one
 * by user.
 * @see <tt>setSeedNumber(long seedNumberIn)</tt>
 * <p><h2>Example Usage</h2>
 *<pre>
 *
 * setDeviateLimits(lowerDeviate, upperDeviate);
 * rn = this.getOneNormalRandomDeviate();
 *
 *</pre>
 */

public class RandomNumber {

   Random    randomNumberGenerator;

   /**
    * Static, so it is shared by all instances. Each new instance overwrites it, and setSeedNumber
    * on one changes what reset and resetSeedNumber use on all others.
    */
   static long      seedNumber;      // seed number used to reset if necessary

   double          maximumDeviate;  // deviates are truncated at these limits
   double          minimumDeviate;

   double          deviate;             // last values generated
   double          deviateConstrained;


   /** Default constructor intializes seed, random generator
    *  and min/max deviates  */
   public RandomNumber(){

      // Two instances created within the same millisecond get the same seed and the same sequence.
      seedNumber = System.currentTimeMillis() ;
      reset();

   }
   
   /** Resets the minimum and maximum deviates (<i>default range is 6 std devs</i>) and
    * re-initializes the random number generator. */
   public void reset(){
      // A fresh generator restarts the sequence from seedNumber. Limits return to +/-3, in
      // standard deviations since nextGaussian has mean 0 and deviation 1.
      randomNumberGenerator = new Random( seedNumber );
      maximumDeviate = 3.0 ;
      minimumDeviate = -3.0 ;
   }

   /** Resets the random number generator to the current seed number. */
   public void     resetSeedNumber( ){
      randomNumberGenerator.setSeed( seedNumber );
   }
   
   /** Resets seed number */
   public void     setSeedNumber( long seedNumberIn ){
      seedNumber = seedNumberIn;
      randomNumberGenerator.setSeed( seedNumber );
   }
   
   /** Returns seed number */
   public long getSeedNumber( ){
      return seedNumber;
   }
   
   /** Returns default seed number associated with system time */
   public long getDefaultSeedNumber( ){
      // Does not change the stored seed.
      return  System.currentTimeMillis();
   }

   /** Sets minimum and maximum deviates */
   public void setDeviateLimits(double minDeviate, double maxDeviate) {
      minimumDeviate = minDeviate;
      maximumDeviate = maxDeviate;
   }
   
   /** Sets maximum deviate */
   public void setMaxDeviate( double maxDeviateIn ) {
      maximumDeviate = maxDeviateIn;
   }
   
   /** Sets minimum deviate */
   public void setMinDeviate( double minDeviateIn ) {
      minimumDeviate = minDeviateIn;
   }
   
   /** Returns maximum deviate */
   public double getMaxDeviate( ) {

      return  maximumDeviate ;
   }
   
   /** Returns minimum deviate */
   public double getMinDeviate( ) {

      return minimumDeviate ;
   }



   /** Returns one constrained normal random number */
   public  double getOneNormalRandomDeviate( ) {
         // Out-of-range draws pile up at the limits and the distribution is not renormalized; e.g.
         // a draw of 3.4 returns 3.0.
         deviate = randomNumberGenerator.nextGaussian( );

         // clamp the deviate to the minimum and maximum limits
         deviateConstrained = Math.max(deviate,minimumDeviate);
         // Applied after the minimum, so if min exceeds max the result is always max.
         deviateConstrained = Math.min(deviateConstrained,maximumDeviate);
       return deviateConstrained;
   }

   /** Returns uniform distributed random number */
   public  double getUniformDeviate( ) {
      return randomNumberGenerator.nextDouble();
   }
   
   /** Returns last generated unconstrained normal deviate  */
   public double getUnconstrainedNormDev( ) {
      // Returns 0.0 until the first draw.
      return deviate ;
   }
   
   /** Returns last generated constrained normal deviate */
   public double getConstrainedNormDev( ) {
      return deviateConstrained ;
   }

   public static void main (String args[] ){
      System.out.println("Test RandomNumber");
      RandomNumber r = new RandomNumber();
      for (int i = 0; i < 1000 ; i ++) {
         double rn = r.getOneNormalRandomDeviate();
         System.out.println("i \t" + i + "\tNumber\t" + rn);
      }
   }

}
