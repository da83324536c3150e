/*
 * Frames byte payloads for transport and unframes them, with optional compression and a per-byte
 * bit permutation. An instance holds one input array: Encode compresses, then permutes, then wraps
 * the result in a 12-byte envelope (8-byte header, 4-byte CRC trailer) stored in destion. Decode
 * checks that envelope and undoes the steps in reverse order. The static Encryption and Decryption
 * overloads apply the permutation to bytes, arrays and strings using the shared key tables.
 */
package com.sg.garrobex.wbsocket.util;

import java.io.UnsupportedEncodingException;
import java.util.zip.DataFormatException;

public class CipherTool {

	// Placeholder bit permutations; DE_KEY must be the inverse of EN_KEY.
	public static int [] EN_KEY = {0,1,2,3,4,5,6,7};
	/**
	 * For the tables to undo each other, EN_KEY[DE_KEY[j]] must equal j for every j from 0 to 7,
	 * and each entry must lie in 0..7.
	 */
	public static int [] DE_KEY = {0,1,2,3,4,5,6,7}; 
	
	private byte[] source;
    
	/**
	 * Null until Encode or Decode assigns it.
	 */
	public byte[] destion;
	
	public CipherTool(byte[] source)
	{
		this.source = source;
		this.destion = null;
	}

	/**
	 * Output bit i is input bit DE_KEY[i]; for example, if DE_KEY[0] were 2, input 0x04 would give
	 * 0x01. With identity tables every byte maps to itself.
	 */
	public static byte Decryption(byte nSrc)
	{
		byte nDst = 0;	
		for (int i=0;i<8;i++)
		{
			byte nBit = (byte) (1 << DE_KEY[i]);
			if ((nSrc & nBit) != 0)
			{
				nDst |= (1 << i);
			}
		}
		return nDst;
	}

	public static byte Encryption(byte nSrc) 
	{
		byte nDst = 0;	
		for (int i=0; i<8; i++) 
		{
			byte nBit = (byte) (1 << EN_KEY[i]);
			if((nSrc & nBit) != 0)
			{
				nDst |= (1 << i);
			}
		}
		
		return nDst;
	}
	
	public static byte[] Decryption(byte[] src)
	{
		byte[] dst = new byte[src.length];		
		
		for (int i=0;i<src.length;i++)
		{
			dst[i] = Decryption(src[i]);
		}
		return dst;
	}
	
	/**
	 * Decrypts len bytes from start; returns null instead of throwing for a negative start or
	 * length, or for a range reaching the last element.
	 */
	public static byte[] Decryption(byte[] src, int start, int len) {
		byte[] dst = null;
		if (start < 0 || len < 0 || start + len >= src.length) {
			return dst;
		}
		
		dst = new byte[len];
		for (int i = 0; i < len; i++) {
			dst[i] = Decryption(src[start+i]);
		}
		return dst;
	}
	
	public static byte[] Encryption(byte[] src) {
		byte[] dst = new byte[src.length];
		for (int i = 0; i < src.length; i++) {
			dst[i] = Encryption(src[i]);
		}
		return dst;
	}
 
	
	/**
	 * Blank or whitespace-only input yields an empty string. Each UTF-8 byte becomes one char
	 * holding the permuted byte, sign-extended when negative, so the result is meant for
	 * Decryption(String), not for display.
	 */
	public static String Encryption(String source) throws UnsupportedEncodingException
	{
		if(source.trim().equals(""))
		{
			return "";
		}
		byte[] src=source.getBytes("UTF-8");
		StringBuilder sbb=new StringBuilder();
		for(int i=0;i<src.length;i++)
		{
			byte dst=Encryption(src[i]);
			sbb.append((char)dst);
		}
		return sbb.toString();
	}
	public static String Decryption(String source) throws UnsupportedEncodingException
	{
		if(source.trim().equals(""))
		{
			return "";
		}
		byte[]dst=new byte[source.length()];
		for(int i=0;i<dst.length;i++)
		{
		  // Casting back to byte keeps only the low 8 bits, which recovers the byte that
		  // Encryption stored in the char.
		  Byte dd=	Byte.valueOf((byte)source.charAt(i));
		dst[i]=Decryption( dd );
		}	
		return new String(dst,"UTF-8");
	}
	
	/**
	 * Returns 0 and fills destion with the original payload, or returns -1 if any check fails.
	 */
	public int Decode() {
		int ret = -1;
		// Twelve bytes are header and trailer, so at least one payload byte is required.
		if (source.length <= 12) {
			return ret;
		}
		
		// check head flag
		if (source[0] != (byte)0xFE) {
			return ret;
		}
		
		// The 16-bit length field is masked to unsigned and must equal the whole frame length.
		int nlen = Util.getShort(source, 4) & 0xFFFF;
		if (nlen != source.length) {
			return ret;
		}
		
		// check crc32
		int crc32c = (int) (Util.CRC32C(source, 0, source.length - 4));
		int crc32s = Util.getInt(source, source.length - 4);
		if (crc32c != crc32s){
			return ret;
		}
		
		// decryption
		if(source[3] == (byte)1)
		{
			destion = Decryption(source, 8, source.length - 12);
		}
		else
		{
			destion = new byte[source.length -12];
			System.arraycopy(source,8,destion,0, source.length -12);
		}

		// decompress
		try{
			// Decompression runs after decryption because Encode compresses before encrypting;
			// corrupt compressed data returns -1.
			if(source[2] == (byte)1)
			{
				destion = Util.ZlibDecompress(destion);
			}
		}
		catch(DataFormatException e){
			return ret;
		}
		ret = 0;
		 return ret;
		
	}
	
	/**
	 * Replaces source with its compressed and/or encrypted form, so a second Encode on the same
	 * instance transforms already-processed bytes.
	 */
	public int Encode(boolean comp, boolean encrypt)
	{
		int ret = -1;
		if ((source == null) || (source.length <= 0)) {
			return ret;
		}
		
		// Payloads under 256 bytes are never compressed, whatever comp says, and the header flag
		// records the choice actually made.
		if (source.length < 256) {
			comp = false;
		}
		if (comp) {
			source = Util.ZlibCompress(source);
		}
		if (encrypt) {
			source = Encryption(source);
		}
		int totallength = source.length + 12;
		destion = new byte[totallength];
		
		// head
		destion[0] = (byte)0xFE;
		destion[1] = (byte)0x10;
		// comp flag
		destion[2] = (byte)(comp?1:0);
		// cipher flag
		destion[3] = (byte)(encrypt?1:0);
		
		// Only the low 16 bits of the total length are written, big-endian; bytes 6 and 7 stay
		// zero.
		destion[4] = (byte)(totallength >> 8 & 0xFF);
		destion[5] = (byte)(totallength & 0xFF);
		// data
		System.arraycopy(source, 0, destion, 8, source.length);
		// crc32
		long crc32 = Util.CRC32C(destion, 0, destion.length - 4);
		destion[source.length + 8] = (byte) (crc32 >> 24 & 0xFF);
		destion[source.length + 9] = (byte) (crc32 >> 16 & 0xFF);
		destion[source.length + 10] = (byte) (crc32 >> 8 & 0xFF);
		destion[source.length + 11] = (byte) (crc32 & 0xFF);
		
		ret = 0;
		return ret;
		
	}

    /**
     * Self-test: one byte and a mixed-script string are round-tripped, then a long ASCII text is
     * encoded and decoded under each compress/encrypt combination and compared with the input.
     */
    public static void main(String[] args) throws Exception
    {
    	
    	byte src = (byte) 0x84;
		byte dst = Encryption(src);
		System.out.println(dst);
		src = Decryption(dst);
		System.out.println(src);
		
    	String strSource = "中华人民共和国中国共产党1234567“”（）abcdef";
    	
    	String strDst = Encryption(strSource);
    	System.out.println(strDst);
    	
    	String strSrc = Decryption(strDst);
    	System.out.println(strSrc);
    	
    	String source = "abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyz";
    	// Four doublings make the 78-character text 16 times longer, 1248 bytes, well above the
    	// 256-byte compression threshold.
    	for(int i=0;i<4;i++){
    		source += source;
    	}
    	
    	CipherTool r = new CipherTool(source.getBytes("UTF-8"));
    	int ret = r.Encode(true, true);
    	System.out.print("encode = ");
    	System.out.println(ret);
    	if (ret == 0) {
    		CipherTool r1 = new CipherTool(r.destion);
    		ret = r1.Decode();
    		System.out.print("decode = ");
        	System.out.println(ret);
        	if (ret == 0) {
        		String dest = new String(r1.destion,"UTF-8");
        		if (dest.equals(source)) {
        			System.out.println("compress_encrypt decode success");
        		}
        		else {
        			System.out.println("compress_encrypt decode fail");
        		}
        	}
    	}
    	
    	 r = new CipherTool(source.getBytes("UTF-8"));
    	 ret = r.Encode(false, true);
    	System.out.print("encode = ");
    	System.out.println(ret);
    	if (ret == 0) {
    		CipherTool r1 = new CipherTool(r.destion);
    		ret = r1.Decode();
    		System.out.print("decode = ");
        	System.out.println(ret);
        	if (ret == 0) {
        		String dest = new String(r1.destion,"UTF-8");
        		if (dest.equals(source)) {
        			System.out.println("Uncompress_encrypt decode success");
        		}
        		else {
        			System.out.println("Uncompress_encrypt decode fail");
        		}
        	}
    	}
    	
    	 r = new CipherTool(source.getBytes("UTF-8"));
    	 ret = r.Encode(true, false);
    	System.out.print("encode = ");
    	System.out.println(ret);
    	if (ret == 0) {
    		CipherTool r1 = new CipherTool(r.destion);
    		ret = r1.Decode();
    		System.out.print("decode = ");
        	System.out.println(ret);
        	if (ret == 0) {
        		String dest = new String(r1.destion,"UTF-8");
        		if (dest.equals(source)) {
        			System.out.println("compress_Unencrypt decode success");
        		}
        		else {
        			System.out.println("compress_Unencrypt decode fail");
        		}
        	}
    	}
    	
    	 r = new CipherTool(source.getBytes("UTF-8"));
    	 ret = r.Encode(false, false);
    	System.out.print("encode = ");
    	System.out.println(ret);
    	if (ret == 0) {
    		CipherTool r1 = new CipherTool(r.destion);
    		ret = r1.Decode();
    		System.out.print("decode = ");
        	System.out.println(ret);
        	if (ret == 0) {
        		String dest = new String(r1.destion,"UTF-8");
        		if (dest.equals(source)) {
        			System.out.println("Uncompress_Unencrypt decode success");
        		}
        		else {
        			System.out.println("Uncompress_Unencrypt decode fail");
        		}
        	}
    	}
    }
}
