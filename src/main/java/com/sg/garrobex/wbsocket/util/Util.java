/*
 * Static byte-level helpers: zlib compression through one shared Deflater and one shared Inflater,
 * CRC and MD5 checksums, big-endian packing and unpacking of short/int/long, hex-digit ("BCD")
 * packing, hex and binary dumps, and RSA/DES wrappers around javax.crypto Cipher. Most operations
 * have a whole-array overload that delegates with offset 0 and the array's length. The two zlib
 * objects and the CRC table are the only static state. The RSA wrappers and encodeDES print
 * exceptions and return null, while decodeDES, encodeDESC and decodeDESC let exceptions propagate.
 */
package com.sg.garrobex.wbsocket.util;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.MessageDigest;
import java.util.zip.CRC32;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.Cipher;

public class Util {

	/**
	 * Shared by every caller; each use locks on the object itself and resets it afterwards, so no
	 * stream state carries into the next call.
	 */
	private static Deflater compresser = new Deflater();
	private static Inflater decompresser = new Inflater();

	public static byte[] ZlibCompress(byte[] input) {
		return ZlibCompress(input, 0, input.length);
	}

	/**
	 * finish() marks the input as complete, so the loop drains deflated output 1024 bytes at a
	 * time until finished() turns true; without it the loop would not end.
	 */
	public static byte[] ZlibCompress(byte[] input, int start, int length) {
		
		synchronized (compresser) {
			compresser.setInput(input,start,length);
			compresser.finish();
			ByteArrayOutputStream os = new ByteArrayOutputStream(1024);
			byte[] buff = new byte[1024];
			while(!compresser.finished()) {
				int len = compresser.deflate(buff);
				os.write(buff,0,len);
			}
			// Resetting clears the finished state so the next caller can start a new stream on the
			// same shared deflater.
			compresser.reset();
			return os.toByteArray();
		}
		
	}

	/**
	 * Inflates until the end-of-stream marker, collecting output in 1024-byte chunks because the
	 * result can be far larger than the input.
	 */
	public static byte[] ZlibDecompress(byte[] input, int start, int length) throws DataFormatException {

		synchronized (decompresser) {
			try {
				decompresser.setInput(input,start,length);
				ByteArrayOutputStream os = new ByteArrayOutputStream(1024);
				byte[] buff = new byte[1024];
				while(!decompresser.finished()) {
					int len = decompresser.inflate(buff);
					// a truncated stream would otherwise never finish
					if (len == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
						throw new DataFormatException("incomplete zlib stream");
					}
					os.write(buff,0,len);
				}
				return os.toByteArray();
			} finally {
				// Reset runs in finally so that a DataFormatException still leaves the shared
				// inflater ready for the next caller.
				decompresser.reset();
			}
		}
		
	}

    public static byte[] ZlibDecompress(byte[] input) throws DataFormatException {
        return ZlibDecompress(input,0,input.length);
    }
    
	/**
	 * Uses java.util.zip's standard CRC-32; the result occupies the low 32 bits of the long, so it
	 * lies in 0..0xFFFFFFFF.
	 */
	public static long CRC32(byte[] bs,int start,int length) {
		CRC32 crc32 = new CRC32();
		crc32.update(bs,start,length);
		return crc32.getValue();
	}
	
	public static long CRC32(byte[] bs) {
		return CRC32(bs,0,bs.length);
	}
	
	// lookup table for the reflected polynomial 0xedb88320
	private static long[] make_crc_table()  {
	    long[] crc_table = new long[256]; 
	    for (int n = 0; n < 256; n++) {
	        // Each entry is its index run through eight shift-and-conditional-xor steps.
	        int c = n;
	        for (int k = 8; --k >= 0; ) {
	            if ((c & 1) != 0) {
	            	c = 0xedb88320 ^ (c >>> 1);
	            }
	            else {
	            	c >>>= 1;
				}
	        }
	        // The int is sign-extended into the long, so entries whose top bit is set are stored
	        // as negative longs.
	        crc_table[n] = c;
	    }
	    
	    return crc_table;
	}
	
	 /**
	  * Built once when the class loads; CRC32C reads it.
	  */
	 public static long[] CRCList = make_crc_table();
	
	/**
	 * Starts from 0, shifts the running value left 8 per byte and xors in the table entry indexed
	 * by its bits 24..31 xored with the input byte, masked to 0..255; there is no final inversion.
	 */
	public static long CRC32C(byte[] buf,int start,int length) {
		long dwCRC32 = 0;
		for(int i=start;i<start+length;i++){	
	        dwCRC32 = (dwCRC32<<8)^CRCList[(int)((((dwCRC32>>24)^buf[i]))&0xFF)];
	    }
	    // The shifts pile bits above bit 31 into the long, so the mask keeps only the low 32 bits.
	    return dwCRC32&0xFFFFFFFFl;
	}
	
	public static long CRC32C(byte[] buf) {
		return CRC32C(buf,0,buf.length);
	}
	
	public final static String MD5(byte[] b) {
		return MD5(b,0,b.length);
    }
	
	/**
	 * Produces 32 lowercase hex characters, high nibble first; if MessageDigest throws, the
	 * exception is swallowed and null is returned.
	 */
	public final static String MD5(byte[] b,int offset,int len) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String s = null;
        try {
                MessageDigest mdInst = MessageDigest.getInstance("MD5");
                mdInst.update(b,offset,len);
                byte[] md = mdInst.digest();
                int j = md.length;
                char str[] = new char[j*2];
                int k = 0;
                for (int i=0; i<j; i++) {
                        byte byte0 = md[i];
                        // The byte is sign-extended to int before >>>, so the mask is what
                        // isolates the high nibble: 0xAB becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA,
                        // masks to 0xa.
                        str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                        str[k++] = hexDigits[byte0 & 0xf];
                }
                s = new String(str);
        } catch (Exception e) {
        }
        return s;
    }
	
	public final static String MD5(String s) {
		// getBytes() uses the platform default charset, so the digest of non-ASCII text depends on
		// that charset.
		return MD5(s.getBytes());
    }
	
	/**
	 * Returns the raw 16-byte digest, or null if the digest could not be computed.
	 */
	public static byte[] MD5C(byte[] b,int offset,int len) {
		byte[] bs = null;
		try {
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			mdInst.update(b,offset,len);
			bs = mdInst.digest();
		} catch (Exception e) {
		}

		return bs;

	}
	
	public static byte[] MD5C(byte[] b) {
		return MD5C(b,0,b.length);
	}
	
	public static byte[] getShortByte(short v) {
		return new byte[]{
			(byte)((v>>>8)&0xff),(byte)((v>>>0)&0xff)
		};
	}
	
	/**
	 * Big-endian, most significant byte first: 0x01020304 gives {1, 2, 3, 4}.
	 */
	public static byte[] getIntByte(int v) {
		return new byte[]{
			(byte)((v>>>24)&0xff),(byte)((v>>>16)&0xff),(byte)((v>>>8)&0xff),(byte)((v>>>0)&0xff)
		};
	}
	
	public static byte[] getLongByte(long v) {
		return new byte[]{
			(byte)(v>>>56),(byte)(v>>>48),(byte)(v>>>40),(byte)(v>>>32),(byte)(v>>>24),(byte)(v>>>16),(byte)(v>>>8),(byte)(v>>>0)
		};
	}
	
    /**
     * Masking each byte with 0xff stops sign extension; the top byte can still make the result
     * negative: {0xFF, 0, 0, 1} gives 0xFF000001, which is -16777215.
     */
    public static int getInt(byte[] buff, int start) {

        int a1 = 0xff & buff[start];

        int a2 = 0xff & buff[start + 1];
        int a3 = 0xff & buff[start + 2];
        int a4 = 0xff & buff[start + 3];

        return (a1 << 24) + (a2 << 16) + (a3 << 8) + (a4 << 0);
    }

    public static int getInt(byte[] buff) {
        return getInt(buff, 0);
    }
    
    public static long getLong(byte[] buff, int start) {

        // The masked int is non-negative before widening, so shifting it 56 places cannot drag in
        // sign bits.
        long a1 = 0xff & buff[start];

        long a2 = 0xff & buff[start + 1];
        long a3 = 0xff & buff[start + 2];
        long a4 = 0xff & buff[start + 3];
        
        
        long a5 = 0xff & buff[start+4];
        long a6 = 0xff & buff[start + 5];
        long a7 = 0xff & buff[start + 6];
        long a8 = 0xff & buff[start + 7];

        long rets = (a1 << 56) + (a2 << 48) + (a3 << 40) + (a4 << 32);
        rets += (a5 << 24) + (a6 << 16) + (a7 << 8) + (a8 << 0);
        return rets;
    }

    public static long getLong(byte[] buff) {
        return getLong(buff, 0);
    }


    public static short getShort(byte[] buff, int start) {

        int a1 = 0xff & buff[start];
        int a2 = 0xff & buff[start + 1];

        // The cast restores the sign of the 16-bit value: {0xFF, 0xFE} sums to 65534 and casts to
        // -2.
        return (short) ((a1 << 8) + (a2 << 0));
    }

    public static short getShort(byte[] buff) {
        return getShort(buff, 0);
    }

    /**
     * Odd-length input is left-padded with '0', so "123" becomes "0123" and then {0x01, 0x23};
     * characters '0'-'9' and 'a'-'f' become nibbles 0..15.
     */
    public static byte[] str2bcd(String str) {
        if (str.length() % 2 != 0) {
            str = "0" + str;
        }

        byte[] buff = new byte[str.length() / 2];

        for (int i = 0; i < str.length() / 2; i++) {
            byte b1 = getBCDCharByte(str.charAt(i * 2));
            byte b2 = getBCDCharByte(str.charAt(i * 2 + 1));
            buff[i] = (byte) ((b1 << 4) & 0xf0 | (b2) & 0xf);
        }
        return buff;
    }

    private static byte getBCDCharByte(char x) {
        if (x >= '0' && x <= '9') {
            return (byte) (x - '0');
        } else {
            return (byte) (x - 'a' + 10);
        }
    }

    /**
     * Inverse of getBCDCharByte: 0..9 map to digits and 10..15 to 'a'..'f'.
     */
    private static char getBCDChar(byte _lower_4bit) {
        if (_lower_4bit >= 0 && _lower_4bit <= 9) {
            return (char) (_lower_4bit + '0');
        } else {
            return (char) (_lower_4bit + 'a' - 10);
        }
    }

    public static String bcd2str(byte[] bcd) {
        return bcd2str(bcd, 0, bcd.length);
    }

    public static String bcd2str(byte[] bcd, int offset) {
        return bcd2str(bcd, offset, bcd.length - offset);
    }

    /**
     * Writes two characters per byte, high nibble first, so 0x9a yields "9a"; the result always
     * has length times two characters.
     */
    public static String bcd2str(byte[] bcd, int offset, int length) {

        StringBuilder sb = new StringBuilder();

        for (int i = offset; i < offset + length; i++) {
            byte b1 = (byte) ((bcd[i] & 0xf0) >>> 4);
            byte b0 = (byte) (bcd[i] & 0x0f);

            sb.append(getBCDChar(b1));
            sb.append(getBCDChar(b0));
        }
        return sb.toString();
    }

    public static byte[] encodeRSA(Key key, byte[] data) {
        return encodeRSA(key, data, 0, data.length);
    }

    /**
     * Uses the provider's default "RSA" transformation; any failure, including input too long for
     * the key, is printed and yields null.
     */
    public static byte[] encodeRSA(Key key, byte[] data, int offset, int length) {
        try {
            Cipher cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data, offset, length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] decodeRSA(Key privateKey, byte[] encodeBytes) {
        return decodeRSA(privateKey, encodeBytes, 0, encodeBytes.length);
    }

    /**
     * Same error handling as encodeRSA: a failure prints the stack trace and returns null.
     */
    public static byte[] decodeRSA(Key privateKey, byte[] encodeBytes, int offset, int length) {

        try {
            Cipher cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return cipher.doFinal(encodeBytes, offset, length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

	public static byte[] encodeDES(Key key, byte[] data) {
		return encodeDES(key, data, 0, data.length);
	}

	/**
	 * Uses the provider's default "DES" transformation with its default mode and padding; failures
	 * print and return null.
	 */
	public static byte[] encodeDES(Key key, byte[] data, int offset, int length) {
		try {
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return cipher.doFinal(data, offset, length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	// only whole 8-byte blocks are encrypted; trailing bytes are copied as they are
	public static byte[] encodeDESC(Key key,byte[] data) throws Exception {

		Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		
		int left = data.length % 8;
		byte[] encodeData = null;
		if(left == 0){
			encodeData = cipher.doFinal(data);
		}else{
			encodeData = new byte[data.length];
			byte[] encodeTop = cipher.doFinal(data,0,data.length - left);
			System.arraycopy(encodeTop, 0, encodeData, 0, encodeTop.length);
			System.arraycopy(data, data.length-left, encodeData, encodeTop.length, left);
		}
		return encodeData;

	}

	/**
	 * Mirrors encodeDESC, so decrypting its output with the same key restores the input: with 13
	 * bytes, the first 8 are decrypted and the last 5 copied unchanged.
	 */
	public static byte[] decodeDESC(Key key,byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		
		int left = data.length % 8;
		byte[] decodeData = null;
		if(left == 0){
			decodeData = cipher.doFinal(data);
		}else{
			decodeData = new byte[data.length];
			byte[] decodeTop = 	cipher.doFinal(data,0,data.length - left);
			System.arraycopy(decodeTop, 0, decodeData, 0, decodeTop.length);
			System.arraycopy(data, data.length-left, decodeData, decodeTop.length, left);
		}
		return decodeData;
	}

	public static byte[] decodeDES(Key key, byte[] data) throws Exception {
		return decodeDES(key, data, 0, data.length);
	}

	/**
	 * Unlike encodeDES, exceptions propagate to the caller instead of becoming null.
	 */
	public static byte[] decodeDES(Key key, byte[] data, int offset, int length) throws Exception {

		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(data, offset, length);

	}
	
	public static String getBytesString(byte[] bs) {
		return getBytesString(bs,0,bs.length);
	}

    public static String getHexString(byte[] bs) {
        return getHexString(bs, 0, bs.length, " ");
    }
    
    public static String getHexString(byte[] bs, String split) {
        return getHexString(bs, 0, bs.length, split);
    }

    /**
     * Each byte becomes two lowercase hex digits, with the separator placed only between bytes:
     * {0x0a, 0xff} with " " gives "0a ff"; a null separator inserts nothing.
     */
    public static String getHexString(byte[] bs, int offset, int length, String split) {
        StringBuilder info = new StringBuilder();

        for (int i = offset, count = 0; count < length; count++, i++) {
            byte b = bs[i];
            String s = Integer.toHexString(0xff & b);

            if(s.length() == 1) {
                info.append("0");
            }
            info.append(s);

            if(split != null && count != (length -1)) {
                info.append(split);
            }
        }
        return info.toString();
    }

	/**
	 * Integer.toBinaryString gives 32 bits for a negative byte, so it is cut to the last 8, while
	 * short results are left-padded by get8str: -1 gives "11111111" and 5 gives "00000101".
	 */
	public static String getBytesString(byte[] bs, int offset, int length) {
		StringBuilder info = new StringBuilder();

		for (int i = offset, count = 0; count < length; count++, i++) {
			byte b = bs[i];
			String db = Integer.toBinaryString(b);
			if (db.length() > 8) {
				db = db.substring(db.length() - 8);
			}
			info.append(get8str(db)).append(" ");
		}
		// Drops the space added after the last byte; an empty range yields "".
		if (info.length() > 0) {
			info.deleteCharAt(info.length() - 1);
		}
		return info.toString();
	}

	/**
	 * Returns the index of the first zero byte, or -1 if there is none.
	 */
	public static int indexOfZero(byte[] bs) {
		for (int i = 0; i < bs.length; i++) {
			if(bs[i] == 0){
				return i;
			}
		}
		return -1;
	}
	
	public static int indexOfUnZero(byte[] bs) {
		for (int i = 0; i < bs.length; i++) {
			if(bs[i] != 0){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Returns the same array, uncopied, when its first byte is nonzero; returns a new empty array
	 * when every byte is zero or the input is empty; otherwise copies from the first nonzero byte.
	 */
	public static byte[] clearForeZero(byte[] bs) {
		int uz = indexOfUnZero(bs);
		if(uz == 0){
			return bs;
		}

		if(uz == -1){
			bs = new byte[0];
		}else{
			byte[] bscopy = new byte[bs.length- uz];
			System.arraycopy(bs,uz,bscopy,0,bs.length-uz);
			bs = bscopy;
		}

		return bs;
	}

	/**
	 * Byte-by-byte comparison that returns false at the first length or value mismatch.
	 */
	public static boolean equals(byte[] bs1, byte[] bs2) {

		if (bs1.length != bs2.length) {
			return false;
		}
		for (int i = 0; i < bs1.length; i++) {
			if (bs1[i] != bs2[i]) {
				return false;
			}
		}
		return true;

	}

	/**
	 * Left-pads with '0' up to 8 characters; longer strings are returned unchanged.
	 */
	private static String get8str(String info) {
		int len = info.length();
		if(len < 8){
			StringBuilder sb = new StringBuilder();
			for(int i=0;i<8-len;i++){
				sb.append("0");
			}
			info = sb.toString()+info;
			return info;
		}else {
			return info;
		}
	}

	/**
	 * Prints the CRC-32 of five zero bytes.
	 */
	public static void main(String[] args) throws Exception {


		byte[] a = new byte[5];
		long v = CRC32(a);

		System.out.println(v);

	}

}
