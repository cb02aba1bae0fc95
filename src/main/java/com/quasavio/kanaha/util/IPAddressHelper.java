package com.quasavio.kanaha.util;

import com.quasavio.kanaha.util.logging.TIOLogger;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Helper methods for converting and comparing IPv4 addresses, masks and ranges.
 */
public class IPAddressHelper {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /** Logger for tracing */
    private static TIOLogger log = TIOLogger.getTIOLogger(IPAddressHelper.class);

	/**
	 * Hide the default constructor.
	 */
	private IPAddressHelper() {

	}

	/**
	 * Convert a string IP address into a long. Each section of the IP address is treated as an 8-bit number. For example
	 * 192.168.1.1 is converted to 3232235777.
	 * 
	 * @param ipAddress
	 *                        An IP address to convert represented in the standard four section dotted notation (eg,
	 *                        10.0.0.1 or 192.168.1.255). Less than four sections are not supported.
	 * @return The IP address converted to a long. Any sections of the IP address exceeding 255 (0xFF) will
	 *         bleed onto the preceding section. Eg, 1.1.1.256 is equivalent to 1.1.2.0.
	 * @exception NumberFormatException
	 *                            Thrown if ipAddress is null (note that "" string is not considered null - a NFE is
	 *                            thrown), if ipAddress is not in four section dot notation (eg, 1.2.3.4 or
	 *                            192.168.1.255), or if the address cannot be converted to a number (eg, IP sections
	 *                            containing A-Z or a-z.
	 * @see java.lang.Integer#parseInt( java.lang.String )
	 */
	public static long encodeAddress(String ipAddress) {

		// A null input is reported as NumberFormatException rather than NullPointerException, so
		// callers need to catch only one exception type.
		if (ipAddress == null) {
			throw new NumberFormatException("ipAddress=null cannot be converted to long");
		}

		long addressAsLong = 0;

		StringTokenizer st = new StringTokenizer(ipAddress, ".");
		try {
			for (int i = 0; i < 4; i++) {
				// The algorithm shifts the previous byte into the 8-bits to the left of the current byte.
				addressAsLong = addressAsLong * 256 + Integer.parseInt(st.nextToken());
			}
		}
		catch (NoSuchElementException exc) {
			// A missing section surfaces as the same exception type as a non-numeric section.
			throw new NumberFormatException("ipAddress=" + ipAddress + " cannot be converted to long");
		}
		// will get a NumberFormatException if the address cannot be converted to an int.

		return addressAsLong;

	}

	/**
	 * Convert a long IP address into a string. Each section of the IP address is treated as an 8-bit number.
	 * 
	 * @param ipAddress
	 *                        A decimal IP address in long form, converted from string eg, 192.168.1.1 is 3232235777.
	 * @return The IP address converted into dot representation.
	 */
	public static String decodeAddress(long ipAddress) {

		// The unsigned shift and the 0xFF mask keep each section between 0 and 255, even if bits
		// above bit 31 are set.
		return ((ipAddress >>> 24) & 0xFF) + "." + ((ipAddress >>> 16) & 0xFF) + "." + ((ipAddress >>> 8) & 0xFF) + "."
				+ ((ipAddress >>> 0) & 0xFF);

	}

	/**
	 * Get the last IP address of a range described by a start address and a mask.
	 * 
	 * @param startIPAddress
	 *                        A start IP address for the range in dot representation, eg, 192.168.1.0
	 * @param mask
	 *                        An CIDR mask for the IP address range in dot representation, eg, 255.255.255.0
	 * @return The last IP address in the range as a long, ie, the start address with all bits outside the mask set.
	 * @see #encodeAddress
	 * @see #decodeAddress
	 */
	public static long getLastAddressInRange(String startIPAddress, String mask) {

		// To get the last IP address set all the bits not covered by the mask
		return encodeAddress(startIPAddress) | (0xFFFFFFFFL ^ encodeAddress(mask));

	}

	/**
	 * Get the first IP address of the range an address belongs to.
	 * 
	 * @param ipAddress
	 *                        An IP address for the range in dot representation, eg, 192.168.1.1
	 * @param mask
	 *                        An CIDR mask for the IP address range in dot representation, eg, 255.255.255.0
	 * @return The first IP address in the range, ie, bitwise AND with the mask.
	 * @see #encodeAddress
	 * @see #decodeAddress
	 */
	public static long getFirstAddressInRange(String ipAddress, String mask) {

		return encodeAddress(ipAddress) & encodeAddress(mask);

	}

	/**
	 * Determine if an IP address is contained in an IP address range.
	 * 
	 * @param ipAddressToCheck
	 *                        The IP address to check if it exists within the range. The IP address represented in the
	 *                        standard four section dotted notation (eg, 10.0.0.1 or 192.168.1.254). Less than four
	 *                        sections are not supported.
	 * @param startIPAddress
	 *                        A start IP address for the range in dot representation, eg, 192.168.1.0
	 * @param mask
	 *                        An CIDR mask for the IP address range in dot representation, eg, 255.255.255.0
	 * @return true if ipAddressToCheck can be found within the IP address range described by startIPAddress and mask,
	 *         false otherwise.
	 * @exception NumberFormatException
	 *                            Thrown if ipAddress is null (note that "" string is not considered null - a NFE is
	 *                            thrown), if ipAddress is not in four section dot notation (eg, 1.2.3.4 or
	 *                            192.168.1.255), or if the address cannot be converted to a number (eg, IP sections
	 *                            containing A-Z or a-z.
	 * @see #encodeAddress
	 * @see #decodeAddress
	 */
	public static boolean isAddressInRange(String ipAddressToCheck, String startIPAddress, String mask) {

		// Every argument is parsed, so any malformed input throws before the comparison is made.
		long thisAddress = encodeAddress(ipAddressToCheck);
		long lastIPAddress = getLastAddressInRange(startIPAddress, mask);

		// The lower bound is the start address exactly as given, not the masked start, so
		// addresses below an unaligned start are excluded.
		return encodeAddress(startIPAddress) <= thisAddress && thisAddress <= lastIPAddress;

	}


    /*
     * return the 32-bit network mask retrieved from the <n> bits CIDR network mask notation.
     * For example, 10.98.2.0/23 would return the 32-bit representation of 255.255.254.0.
     * returns full-access mask if #bits not specified.
     */
    private final static int getNetworkMaskBits(String networkMask) {
        // This is one past the slash, so 0 means there was no slash.
        int slash = -1;
        // The default is all 32 bits set, which is the full mask when no prefix is given.
        int bits = 0xFFFFFFFF;
        try {
            slash = networkMask.indexOf('/') + 1;
            // The subtraction binds before the shift, so MIN_VALUE is shifted right arithmetically
            // by n-1 to give n leading ones. For example, /23 sets the top 23 bits, which is
            // 255.255.254.0.
            if (slash > 0)
                bits = Integer.MIN_VALUE >> Integer.parseInt(networkMask.substring(slash)) - 1;
        } catch (NumberFormatException nfe) {
            // A prefix that cannot be parsed is logged and the full mask is kept, so callers never
            // see this failure.
            log.info("cannot parse network mask", nfe);
        }
        return bits;
    }
    /*
     * return the dotted network mask retrieved from the <n> bits CIDR mask notation.
     * For example, 10.98.2.0/23 would return 255.255.254.0.
     * returns 255.255.255.255 (full-access) if #bits not specified.
     */
    public final static String getNetworkMask(String subnetMask) {
        // The negative int is widened with its sign to long, but decodeAddress keeps only the low
        // 32 bits.
        return decodeAddress(getNetworkMaskBits(subnetMask));
    }

    /*
     * return the network address associated with the provided subnet in CIDR notation.
     * For example, 10.98.2.9/29 would resolve to 10.98.2.8.
     * returns original base IP if the number of mask bits is not specified.
     */
    public final static String getNetworkAddress(String IPv4base)

    {
        // The mask is read before the suffix is removed, because it comes from the "/n" part.
        int netMask = getNetworkMaskBits(IPv4base);
        int slash = IPv4base.indexOf('/');
        if (slash >= 0) 
			IPv4base = IPv4base.substring(0, slash);
        // The int mask is sign-extended to long, so its high bits are ones and the & keeps the
        // 32-bit address intact.
        long base = encodeAddress(IPv4base);
        return decodeAddress(base & netMask);
    }


    /**
     * Retrieves the BroadCast IP address from the IP
     * address and the Subnet mask.  The formula used is as follows:
     * 
     * (255 - SubnetMask) OR IPAddress  (for each byte)
     * 
     * For example if you have an IP address of 10.11.12.13 with a subnet mask of 
     * 255.255.255.0 then the standard broadcast address would be 10.11.12.255.
     * 
     * @param subnetIPAddress
     * @param subnetMask
     * @return String of Broadcast IP address.
     */
    public static String getBroadcastIP(String subnetIPAddress, String subnetMask){
        // Each byte is computed on its own, with no range check against 0 to 255.
        String result = "";
        StringTokenizer tokenizerSubnetIPAddress = new StringTokenizer(subnetIPAddress,".");
        StringTokenizer tokenizerSubnetMask = new StringTokenizer(subnetMask,".");
        
        // The loop runs once per address section. A mask with fewer sections throws
        // NoSuchElementException.
        while(tokenizerSubnetIPAddress.hasMoreTokens()){ 
            final int subnetIPAddressPart = Integer.parseInt(tokenizerSubnetIPAddress.nextToken());
            final int subnetMaskPart = Integer.parseInt(tokenizerSubnetMask.nextToken());
            result += ((255 - subnetMaskPart) | subnetIPAddressPart) + ".";
        }
        // This removes the trailing dot. An address with no sections throws here, because the
        // substring end would be -1.
        return result.substring(0,result.length() - 1);
    }

}
