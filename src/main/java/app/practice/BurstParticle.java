/*
 * Holds one immutable particle of a burst: pixel position and velocity, a life value, a radius,
 * and flags for black key, wrong burst and golden burst. Nothing changes in place. Each new state
 * is a new instance, built by copy or by copy$default, whose mask chooses which fields to keep
 * from the old particle. equals and hashCode cover all ten fields, and toString prints all ten.
 * Floats are compared with Float.compare, so NaN equals NaN and 0.0 differs from -0.0.
 */
package app.practice;

public final class BurstParticle {
   private final int id;
   private final float xPx;
   private final float yPx;
   private final float velocityXPx;
   private final float velocityYPx;
   private final float life;
   private final boolean isBlackKey;
   private final float radiusPx;
   private final boolean isWrongBurst;
   private final boolean isGoldenBurst;

   /**
    * Takes every field explicitly; use copy$default to change only a few.
    */
   public final BurstParticle copy(int id, float xPx, float yPx, float velocityXPx, float velocityYPx, float life, boolean isBlackKey, float radiusPx, boolean isWrongBurst, boolean isGoldenBurst) {
      return new BurstParticle(id, xPx, yPx, velocityXPx, velocityYPx, life, isBlackKey, radiusPx, isWrongBurst, isGoldenBurst);
   }

   // Each set bit of the mask keeps the particle's current value for that argument.
   public static BurstParticle copy$default(BurstParticle particle, int id, float xPx, float yPx, float velocityXPx, float velocityYPx, float life, boolean isBlackKey, float radiusPx, boolean isWrongBurst, boolean isGoldenBurst, int mask, Object unused) {
      // Bits follow argument order from 1 for id up to 512 for isGoldenBurst. For example, mask 34
      // (2 + 32) keeps xPx and life and takes the other eight values from the arguments.
      if ((mask & 1) != 0) {
         id = particle.id;
      }

      if ((mask & 2) != 0) {
         xPx = particle.xPx;
      }

      if ((mask & 4) != 0) {
         yPx = particle.yPx;
      }

      if ((mask & 8) != 0) {
         velocityXPx = particle.velocityXPx;
      }

      if ((mask & 16) != 0) {
         velocityYPx = particle.velocityYPx;
      }

      if ((mask & 32) != 0) {
         life = particle.life;
      }

      if ((mask & 64) != 0) {
         isBlackKey = particle.isBlackKey;
      }

      if ((mask & 128) != 0) {
         radiusPx = particle.radiusPx;
      }

      if ((mask & 256) != 0) {
         isWrongBurst = particle.isWrongBurst;
      }

      if ((mask & 512) != 0) {
         isGoldenBurst = particle.isGoldenBurst;
      }

      // Always builds a new instance, even when mask is 1023 and every field is kept.
      return particle.copy(id, xPx, yPx, velocityXPx, velocityYPx, life, isBlackKey, radiusPx, isWrongBurst, isGoldenBurst);
   }

   @Override
   public String toString() {
      return "BurstParticle(id=" + this.id + ", xPx=" + this.xPx + ", yPx=" + this.yPx + ", velocityXPx=" + this.velocityXPx + ", velocityYPx=" + this.velocityYPx + ", life=" + this.life + ", isBlackKey=" + this.isBlackKey + ", radiusPx=" + this.radiusPx + ", isWrongBurst=" + this.isWrongBurst + ", isGoldenBurst=" + this.isGoldenBurst + ")";
   }

   @Override
   public int hashCode() {
      // Each field's hash is folded in with multiplier 31. Float.hashCode agrees with
      // Float.compare equality, so particles that are equal under equals always share a hash.
      int result = Integer.hashCode(this.id);
      result = result * 31 + Float.hashCode(this.xPx);
      result = result * 31 + Float.hashCode(this.yPx);
      result = result * 31 + Float.hashCode(this.velocityXPx);
      result = result * 31 + Float.hashCode(this.velocityYPx);
      result = result * 31 + Float.hashCode(this.life);
      result = result * 31 + Boolean.hashCode(this.isBlackKey);
      result = result * 31 + Float.hashCode(this.radiusPx);
      result = result * 31 + Boolean.hashCode(this.isWrongBurst);
      result = result * 31 + Boolean.hashCode(this.isGoldenBurst);
      return result;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof BurstParticle)) {
         return false;
      } else {
         BurstParticle that = (BurstParticle)other;
         if (this.id != that.id) {
            return false;
         } else if (Float.compare(this.xPx, that.xPx) != 0) {
            return false;
         } else if (Float.compare(this.yPx, that.yPx) != 0) {
            return false;
         } else if (Float.compare(this.velocityXPx, that.velocityXPx) != 0) {
            return false;
         } else if (Float.compare(this.velocityYPx, that.velocityYPx) != 0) {
            return false;
         } else if (Float.compare(this.life, that.life) != 0) {
            return false;
         } else if (this.isBlackKey != that.isBlackKey) {
            return false;
         } else if (Float.compare(this.radiusPx, that.radiusPx) != 0) {
            return false;
         } else if (this.isWrongBurst != that.isWrongBurst) {
            return false;
         } else {
            return this.isGoldenBurst == that.isGoldenBurst;
         }
      }
   }

   /**
    * Stores values as given, with no range checks, so a negative life or radius is kept unchanged.
    */
   public BurstParticle(int id, float xPx, float yPx, float velocityXPx, float velocityYPx, float life, boolean isBlackKey, float radiusPx, boolean isWrongBurst, boolean isGoldenBurst) {
      this.id = id;
      this.xPx = xPx;
      this.yPx = yPx;
      this.velocityXPx = velocityXPx;
      this.velocityYPx = velocityYPx;
      this.life = life;
      this.isBlackKey = isBlackKey;
      this.radiusPx = radiusPx;
      this.isWrongBurst = isWrongBurst;
      this.isGoldenBurst = isGoldenBurst;
   }

   public final int getId() {
      return this.id;
   }

   public final float getXPx() {
      return this.xPx;
   }

   public final float getYPx() {
      return this.yPx;
   }

   public final float getVelocityXPx() {
      return this.velocityXPx;
   }

   public final float getVelocityYPx() {
      return this.velocityYPx;
   }

   public final float getLife() {
      return this.life;
   }

   public final boolean isBlackKey() {
      return this.isBlackKey;
   }

   public final float getRadiusPx() {
      return this.radiusPx;
   }

   public final boolean isWrongBurst() {
      return this.isWrongBurst;
   }

   public final boolean isGoldenBurst() {
      return this.isGoldenBurst;
   }

   // Mask bits 0x80, 0x100 and 0x200 select the defaults for radius, wrong burst and golden burst.
   public BurstParticle(int id, float xPx, float yPx, float velocityXPx, float velocityYPx, float life, boolean isBlackKey, float radiusPx, boolean isWrongBurst, boolean isGoldenBurst, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
      // For example, a mask of 896 (128 + 256 + 512) yields radius 5 and both burst flags false,
      // whatever was passed. No mask bit reaches the first seven values, so they must always be
      // supplied.
      this(id, xPx, yPx, velocityXPx, velocityYPx, life, isBlackKey, (mask & 128) != 0 ? 5.0F : radiusPx, (mask & 256) != 0 ? false : isWrongBurst, (mask & 512) != 0 ? false : isGoldenBurst);
   }
}
