package com.soldania.shop.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

/**
 * Provider of a SHA1PRNG that, once seeded before first use, always gives the same bytes for the
 * same seed. SpUtils derives its AES key this way, so a value stored earlier can still be read
 * after the platform dropped its own "Crypto" provider.
 */
public class PrngProvider extends Provider {

    public PrngProvider() {
        super("CmppPrng", 1.0, "SHA1PRNG that is deterministic once seeded");
        put("SecureRandom.SHA1PRNG", Sha1Prng.class.getName());
        put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
    }

    public static final class Sha1Prng extends SecureRandomSpi {

        private byte[] state;

        public Sha1Prng() {
        }

        @Override
        protected void engineSetSeed(byte[] seed) {
            MessageDigest digest = sha1();
            if (state != null) {
                digest.update(state);
            }
            state = digest.digest(seed);
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            if (state == null) {
                engineSetSeed(new SecureRandom().generateSeed(20));
            }
            int offset = 0;
            while (offset < bytes.length) {
                MessageDigest digest = sha1();
                byte[] block = digest.digest(state);
                int n = Math.min(block.length, bytes.length - offset);
                System.arraycopy(block, 0, bytes, offset, n);
                offset += n;
                digest.update(state);
                state = digest.digest(block);
            }
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            return new SecureRandom().generateSeed(numBytes);
        }

        private static MessageDigest sha1() {
            try {
                return MessageDigest.getInstance("SHA-1");
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
