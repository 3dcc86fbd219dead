/*
 * Builds license status objects from server responses. createLicense packs a millisecond value and
 * a byte into one seed and derives further seeds from it by XOR. It then invokes a method found
 * through ReflectionBridge to get a license string, returning a LicenseResponse carrying that
 * string, or a plain LicenseStatus when the string is null. The getters and private helpers reach
 * their fields and methods the same way, by a numeric id plus a seed. Text is held in packed
 * tables that the static initializer unpacks once; decryptString then decodes each slot lazily and
 * caches the result.
 */
package com.intellij.ide.session;

import com.intellij.ide.async.AbstractNode;
import com.intellij.ide.async.LicenseStatus;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ObtainLicenseResponse;
import com.jetbrains.ls.responses.ObtainTrialResponse;
import com.jetbrains.ls.responses.TrialRejectedReason;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adds a license key string to the status data that LicenseStatus holds.
 */
public final class LicenseResponse extends LicenseStatus {
	/**
	 * Encoded strings, one per slot, filled by the static initializer; decryptString reads them by
	 * slot index.
	 */
	private static final String[] strings;

	/**
	 * Decoded results under the same slot index; each entry stays null until decryptString first
	 * decodes that slot.
	 */
	private static final String[] decodedCache;

	// Unpacks the two packed string tables; each chunk is prefixed by its length
	static {
		// Both passes share these 13 slots, so together they must yield at most 13 chunks or the
		// count++ store overruns the array.
		String[] table = new String[13];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// Length of the first chunk; each later chunk length is read from the char that follows
		// the previous chunk.
		char chunkLength = '\u001e';
		// Starts at -1 because the loop increments it before slicing; the same increment skips
		// each length char after the first chunk.
		int position = -1;
		boolean secondPart = false;
		while (true) {
			// The per-pass key is 122 on the first table and 24 on the second. It is combined with
			// a mask that cycles every 7 chars, so char 0 and char 7 use the same mask.
			int key = secondPart ? 24 : 122;
			position++;
			char[] chunk = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0: mask = 127; break;
					case 1: mask = 108; break;
					case 2: mask = 16; break;
					case 3: mask = 63; break;
					case 4: mask = 71; break;
					case 5: mask = 43; break;
					default: mask = 61; break;
				}
				chunk[index] = (char) (chunk[index] ^ (key ^ mask));
				index++;
			} while (index < chunk.length);
			// Interned so equal decoded strings share one instance.
			table[count++] = new String(chunk).intern();
			// Moves to the next length char; if it lies inside the packed text, reads the next
			// chunk length and stays in this pass.
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			// Switches to the second packed table with its own first length and key; the next time
			// the text runs out, the loop ends.
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0011';
			position = -1;
			secondPart = true;
		}
		strings = table;
		decodedCache = new String[13];
	}

	private static String decryptString(int index, int key, int key2) {
		// Slot = index XOR key2 XOR 0x7dd7, kept to 16 bits; callers must pass values that land in
		// 0..12, or the array reads fail.
		int index2 = (index ^ key2 ^ 0x7dd7) & 0xFFFF;
		// Decodes only on first use; later calls return the cached string.
		if (decodedCache[index2] == null) {
			int base;
			
			char[] data = strings[index2].toCharArray();

			// The low byte of the encoded first char selects a base from this 256-entry
			// substitution table, and the base offsets both starting keys.
			switch (data[0] & 0xff) {
				case 0: base = 4; break;
				case 1: base = 10; break;
				case 2: base = 60; break;
				case 3: base = 212; break;
				case 4: base = 59; break;
				case 5: base = 201; break;
				case 6: base = 238; break;
				case 7: base = 171; break;
				case 8: base = 168; break;
				case 9: base = 114; break;
				case 10: base = 250; break;
				case 11: base = 188; break;
				case 12: base = 164; break;
				case 13: base = 200; break;
				case 14: base = 129; break;
				case 15: base = 96; break;
				case 16: base = 232; break;
				case 17: base = 233; break;
				case 18: base = 44; break;
				case 19: base = 249; break;
				case 20: base = 205; break;
				case 21: base = 181; break;
				case 22: base = 77; break;
				case 23: base = 216; break;
				case 24: base = 228; break;
				case 25: base = 192; break;
				case 26: base = 99; break;
				case 27: base = 123; break;
				case 28: base = 93; break;
				case 29: base = 58; break;
				case 30: base = 242; break;
				case 31: base = 45; break;
				case 32: base = 51; break;
				case 33: base = 197; break;
				case 34: base = 147; break;
				case 35: base = 230; break;
				case 36: base = 128; break;
				case 37: base = 36; break;
				case 38: base = 18; break;
				case 39: base = 124; break;
				case 40: base = 185; break;
				case 41: base = 70; break;
				case 42: base = 248; break;
				case 43: base = 94; break;
				case 44: base = 75; break;
				case 45: base = 79; break;
				case 46: base = 89; break;
				case 47: base = 217; break;
				case 48: base = 125; break;
				case 49: base = 121; break;
				case 50: base = 64; break;
				case 51: base = 12; break;
				case 52: base = 100; break;
				case 53: base = 92; break;
				case 54: base = 163; break;
				case 55: base = 134; break;
				case 56: base = 50; break;
				case 57: base = 67; break;
				case 58: base = 47; break;
				case 59: base = 7; break;
				case 60: base = 211; break;
				case 61: base = 110; break;
				case 62: base = 166; break;
				case 63: base = 21; break;
				case 64: base = 90; break;
				case 65: base = 172; break;
				case 66: base = 105; break;
				case 67: base = 15; break;
				case 68: base = 2; break;
				case 69: base = 48; break;
				case 70: base = 195; break;
				case 71: base = 84; break;
				case 72: base = 175; break;
				case 73: base = 140; break;
				case 74: base = 133; break;
				case 75: base = 119; break;
				case 76: base = 177; break;
				case 77: base = 6; break;
				case 78: base = 189; break;
				case 79: base = 108; break;
				case 80: base = 199; break;
				case 81: base = 194; break;
				case 82: base = 136; break;
				case 83: base = 83; break;
				case 84: base = 223; break;
				case 85: base = 184; break;
				case 86: base = 153; break;
				case 87: base = 169; break;
				case 88: base = 180; break;
				case 89: base = 43; break;
				case 90: base = 86; break;
				case 91: base = 143; break;
				case 92: base = 62; break;
				case 93: base = 95; break;
				case 94: base = 145; break;
				case 95: base = 31; break;
				case 96: base = 240; break;
				case 97: base = 40; break;
				case 98: base = 137; break;
				case 99: base = 186; break;
				case 100: base = 241; break;
				case 101: base = 78; break;
				case 102: base = 0; break;
				case 103: base = 165; break;
				case 104: base = 87; break;
				case 105: base = 32; break;
				case 106: base = 158; break;
				case 107: base = 215; break;
				case 108: base = 122; break;
				case 109: base = 187; break;
				case 110: base = 202; break;
				case 111: base = 151; break;
				case 112: base = 19; break;
				case 113: base = 109; break;
				case 114: base = 26; break;
				case 115: base = 144; break;
				case 116: base = 252; break;
				case 117: base = 98; break;
				case 118: base = 150; break;
				case 119: base = 161; break;
				case 120: base = 81; break;
				case 121: base = 8; break;
				case 122: base = 243; break;
				case 123: base = 24; break;
				case 124: base = 103; break;
				case 125: base = 53; break;
				case 126: base = 196; break;
				case 127: base = 117; break;
				case 128: base = 113; break;
				case 129: base = 39; break;
				case 130: base = 69; break;
				case 131: base = 183; break;
				case 132: base = 41; break;
				case 133: base = 130; break;
				case 134: base = 38; break;
				case 135: base = 88; break;
				case 136: base = 179; break;
				case 137: base = 149; break;
				case 138: base = 46; break;
				case 139: base = 206; break;
				case 140: base = 221; break;
				case 141: base = 245; break;
				case 142: base = 227; break;
				case 143: base = 27; break;
				case 144: base = 213; break;
				case 145: base = 148; break;
				case 146: base = 246; break;
				case 147: base = 210; break;
				case 148: base = 191; break;
				case 149: base = 13; break;
				case 150: base = 65; break;
				case 151: base = 198; break;
				case 152: base = 33; break;
				case 153: base = 251; break;
				case 154: base = 193; break;
				case 155: base = 173; break;
				case 156: base = 244; break;
				case 157: base = 28; break;
				case 158: base = 104; break;
				case 159: base = 106; break;
				case 160: base = 208; break;
				case 161: base = 236; break;
				case 162: base = 203; break;
				case 163: base = 54; break;
				case 164: base = 61; break;
				case 165: base = 63; break;
				case 166: base = 68; break;
				case 167: base = 167; break;
				case 168: base = 25; break;
				case 169: base = 34; break;
				case 170: base = 17; break;
				case 171: base = 226; break;
				case 172: base = 174; break;
				case 173: base = 138; break;
				case 174: base = 132; break;
				case 175: base = 127; break;
				case 176: base = 229; break;
				case 177: base = 152; break;
				case 178: base = 107; break;
				case 179: base = 102; break;
				case 180: base = 126; break;
				case 181: base = 220; break;
				case 182: base = 225; break;
				case 183: base = 247; break;
				case 184: base = 11; break;
				case 185: base = 157; break;
				case 186: base = 254; break;
				case 187: base = 97; break;
				case 188: base = 120; break;
				case 189: base = 219; break;
				case 190: base = 178; break;
				case 191: base = 139; break;
				case 192: base = 29; break;
				case 193: base = 224; break;
				case 194: base = 5; break;
				case 195: base = 35; break;
				case 196: base = 66; break;
				case 197: base = 49; break;
				case 198: base = 71; break;
				case 199: base = 207; break;
				case 200: base = 91; break;
				case 201: base = 118; break;
				case 202: base = 76; break;
				case 203: base = 16; break;
				case 204: base = 146; break;
				case 205: base = 74; break;
				case 206: base = 22; break;
				case 207: base = 80; break;
				case 208: base = 159; break;
				case 209: base = 155; break;
				case 210: base = 52; break;
				case 211: base = 182; break;
				case 212: base = 23; break;
				case 213: base = 141; break;
				case 214: base = 235; break;
				case 215: base = 116; break;
				case 216: base = 156; break;
				case 217: base = 115; break;
				case 218: base = 231; break;
				case 219: base = 37; break;
				case 220: base = 82; break;
				case 221: base = 239; break;
				case 222: base = 209; break;
				case 223: base = 111; break;
				case 224: base = 57; break;
				case 225: base = 112; break;
				case 226: base = 190; break;
				case 227: base = 101; break;
				case 228: base = 237; break;
				case 229: base = 214; break;
				case 230: base = 160; break;
				case 231: base = 135; break;
				case 232: base = 14; break;
				case 233: base = 72; break;
				case 234: base = 222; break;
				case 235: base = 131; break;
				case 236: base = 1; break;
				case 237: base = 3; break;
				case 238: base = 234; break;
				case 239: base = 218; break;
				case 240: base = 73; break;
				case 241: base = 204; break;
				case 242: base = 253; break;
				case 243: base = 56; break;
				case 244: base = 142; break;
				case 245: base = 170; break;
				case 246: base = 9; break;
				case 247: base = 154; break;
				case 248: base = 176; break;
				case 249: base = 85; break;
				case 250: base = 42; break;
				case 251: base = 55; break;
				case 252: base = 20; break;
				case 253: base = 30; break;
				case 254: base = 255; break;
				default: base = 162; break;
			}
			// Mixes in key2 before the key is split into two bytes.
			key ^= key2;
			// Low byte minus base, wrapped into 0..255. For example, low byte 0x10 with base 0x30
			// gives -0x20, and adding 0x100 makes 0xE0.
			int keyLow = (key & 0xFF) - base;
			if (keyLow < 0) {
				keyLow += 0x100;
			}
			// The key's second byte gets the same subtraction and wrap.
			int keyHigh = ((key & 0xFFFF) >>> 8) - base;
			if (keyHigh < 0) {
				keyHigh += 0x100;
			}
			// Even positions use keyLow and odd positions use keyHigh. After each char, that key
			// is rotated left 5 bits within a byte and XORed with the char just decoded, so every
			// output depends on all earlier chars of the same parity.
			for (int i = 0; i < data.length; i++) {
				if (i % 2 == 0) {
					data[i] ^= keyLow;
					// For example, keyLow 0x01 shifts to 0x20, the >>>3 part adds nothing, and the
					// result is then XORed with the decoded char.
					keyLow = ((keyLow << 5) | (keyLow >>> 3)) ^ data[i];
					keyLow &= 0xFF;
				} else {
					data[i] ^= keyHigh;
					keyHigh = ((keyHigh << 5) | (keyHigh >>> 3)) ^ data[i];
					keyHigh &= 0xFF;
				}
			}
			// Interned and stored so the next call for this slot skips decoding.
			decodedCache[index2] = new String(data).intern();
		}
		return decodedCache[index2];
	}

	/**
	 * Set once by the constructor; createLicense passes in the string returned by its reflected
	 * call.
	 */
	private final @NotNull String licenseKey;

	/**
	 * Hands the superclass the expiration value XORed with a fixed constant, ahead of message and
	 * description.
	 */
	public LicenseResponse(@NlsContexts.DetailedDescription @NotNull String message, @NlsContexts.DetailedDescription @Nullable String description, long expirationTimeMillis, @NotNull String licenseKey) {
		super(expirationTimeMillis ^ 0x4e2514fa85a9L, message, description);
		this.licenseKey = licenseKey;
	}

	// Members are resolved by key through ReflectionBridge
	public @NotNull String getLicenseKey(long key) {
		// Reads an instance field found from a fixed id and the caller's key; any failure,
		// including a field that cannot be found, is rethrown unchecked.
		try {
			return (String) ReflectionBridge.findField(42230306662482959L, key).get(this);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@NlsContexts.DetailedDescription
	public @Nullable String getDescription(long key, byte keyByte) {
		try {
			// Packs key and byte into one long: key shifted up 8 bits, byte kept unsigned in the
			// low 8. For example, key 5 and byte -1 give 0x5FF.
			long seed = key << 8 | (long) keyByte << 56 >>> 56;
			// XORed with a constant, then split back into a long (upper bits) and a byte (low 8)
			// to form the arguments for the reflected call.
			long innerSeed = seed ^ 0x70638a99479eL;
			Object[] args = ReflectionBridge.toArgs(innerSeed >>> 8, (byte) (innerSeed << 56 >>> 56));
			Method method = ReflectionBridge.findMethod(-6616828867013815715L, seed);
			try {
				return (String) method.invoke(this, args);
			} catch (InvocationTargetException e) {
				// Unwraps the reflected method's own exception so callers see the original error
				// rather than the reflection wrapper.
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public static @NotNull LicenseStatus createLicense(@NlsContexts.DetailedDescription @NotNull String loginId, long timeLeftMillis, @NotNull AbstractResponse response, byte licenseDecryptionKey) {
		try {
			// Same packing as getDescription; for example, timeLeftMillis 2 with key byte 3 gives
			// 0x203.
			long seed = timeLeftMillis << 8 | (long) licenseDecryptionKey << 56 >>> 56;
			// Three seeds come from XOR with distinct constants. This one is split into a key and
			// a byte for the lookup call. The other two become the first constructor argument of
			// whichever status object is returned.
			long lookupSeed = seed ^ 0x6d2912c5e8e4L;
			long lookupKey = lookupSeed >>> 8;
			int lookupKeyByte = (int) (lookupSeed << 56 >>> 56);
			long licenseSeed = seed ^ 0x6d2a2fd8c543L;
			long statusSeed = seed ^ 0x230f3b2240eaL;
			AbstractNode[] nodes = NodeRegistry.getNodes();
			String loginMessage = response.getMessage();
			// A null or blank message is turned into null only when no nodes are registered;
			// otherwise the message is passed on unchanged.
			if (nodes == null) {
				loginMessage = StringUtil.isEmptyOrSpaces(loginMessage) ? null : response.getMessage();
			}
			Object[] args = ReflectionBridge.toArgs(response, lookupKey, (byte) lookupKeyByte);
			Method method = ReflectionBridge.findMethod(5233979070269206191L, seed);
			final String licenseStatus;
			try {
				// Static call with the response and the split lookup key; whether its string
				// result is null decides which status type is built.
				licenseStatus = (String) method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// A non-null result gives a LicenseResponse holding that string as its key; a null
			// result gives a plain LicenseStatus. In both cases loginId fills the message
			// position.
			return licenseStatus != null
				? new LicenseResponse(loginId, loginMessage, licenseSeed, licenseStatus)
				: new LicenseStatus(statusSeed, loginId, loginMessage);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	private static @Nullable String extractLicenseKey(@NotNull AbstractResponse response, long key, byte keyByte) {
		try {
			// Packed as in getDescription; the int cast of this seed becomes the key2 handed to
			// decryptString below.
			long seed = key << 8 | (long) keyByte << 56 >>> 56;
			long validationSeed = seed ^ 0x51dd95cb3547L;
			AbstractNode[] nodes = NodeRegistry.getNodes();
			// flag holds 1 or 0 as a boolean until it may be replaced by a slot selector further
			// down.
			int flag = response instanceof ObtainTrialResponse ? 1 : 0;
			// A negative key byte with no registered nodes takes the type-dispatch path: trial
			// responses return early, and anything else is tested for being a license response.
			if (keyByte < 0 && nodes == null) {
				if (flag != 0) {
					ObtainTrialResponse trialResponse = (ObtainTrialResponse) response;
					Object[] noArgs = ReflectionBridge.emptyArgs();
					Method method = ReflectionBridge.findMethod(-6897555964276588720L, seed);
					TrialRejectedReason reason;
					try {
						reason = (TrialRejectedReason) method.invoke(trialResponse, noArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					// Returns the enum constant's name, or null when no reason is given.
					return reason == null ? null : reason.name();
				}
				flag = response instanceof ObtainLicenseResponse ? 1 : 0;
			}
			// Without nodes, a non-license response yields null; a license response is checked by
			// a static call taking the validation seed and the response, and that call's Boolean
			// replaces flag.
			if (nodes == null) {
				if (flag == 0) {
					return null;
				}
				Object[] args = ReflectionBridge.toArgs(validationSeed, (ObtainLicenseResponse) response);
				Method method = ReflectionBridge.findMethod(-6897541318744641811L, seed);
				try {
					flag = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			// With a negative key byte, a false flag yields null and a true flag becomes a fixed
			// selector. Otherwise the 0 or 1 flag itself is passed as the selector, for example 1
			// for a trial response with key byte 0.
			if (keyByte < 0) {
				if (flag == 0) {
					return null;
				}
				flag = 2036303520 + 21097;
			}
			// The selector, a fixed key and the seed's low 32 bits choose which decoded table
			// string is returned.
			return decryptString(flag, 2036303520 + 21029, (int) seed);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	private static boolean isLicenseValid(long seed, ObtainLicenseResponse licenseResponse) {
		try {
			try {
				// Three reflected calls are chained. A static call on a decoded string yields an
				// object, a one-argument call on that object takes the response message, and a
				// no-argument call on that result gives the Boolean.
				Object[] args = ReflectionBridge.toArgs(decryptString(-325840020 - -(char) -10013,
						325840020 - (char) -13626, (int) seed));
				Method method = ReflectionBridge.findMethod(-7706044043219616478L, seed);
				Object first;
				try {
					first = method.invoke(null, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Object[] messageArgs = ReflectionBridge.toArgs(licenseResponse.getMessage());
				Method messageMethod = ReflectionBridge.findMethod(-8039266161995991117L, seed);
				Object second;
				try {
					second = messageMethod.invoke(first, messageArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Object[] noArgs = ReflectionBridge.emptyArgs();
				Method resultMethod = ReflectionBridge.findMethod(-8039345867827658556L, seed);
				try {
					return (Boolean) resultMethod.invoke(second, noArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			} catch (Throwable e) {
				((Logger) ReflectionBridge.findField(-8061197686484150082L, seed).get(null)).error(e);
				// A failure anywhere in the chain, including the decoding, is logged through a
				// Logger read from a static field, and the license is reported as invalid.
				return false;
			}
		} catch (Throwable thrown) {
			// Reached only when the logging step itself fails.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call, so checked exceptions get through
		// without a throws clause. The RuntimeException return type lets callers write throw
		// sneakyThrow(...), although the method never returns.
		throw (T) thrown;
	}
}
