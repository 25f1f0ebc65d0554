/*
 * Stores string values in SQLite under a key built from a key and a sub-key, keeping each value
 * AES-encrypted with a device-specific key. saveValue updates a row when exists finds it;
 * otherwise it inserts a row and then deletes the surplus once the trimming query returns more
 * than LIMIT_CACHE rows. readValue returns the decrypted value, while readRaw returns the stored
 * text as is. The public read and write methods open and close their own database. exists and
 * updateValue use the one the caller passes in. Database errors are swallowed and show up as null
 * or false.
 */
package app.cache.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.device2.DeviceInfo;
import app.util.AppUtil2;
import app.agent.base.util.CacheKeys;

import java.lang.ref.WeakReference;

import javax.crypto.Cipher;

public final class CacheDatabase extends SQLiteOpenHelper
{
	/**
	 * 最大缓存限制
	 */
	private static final int LIMIT_CACHE = 14;

	/**
	 * Weakly held, so get() may return null once the context is collected; it is only used to
	 * fetch the device key.
	 */
	public WeakReference<Context> contextRef;

	public CacheDatabase(Context context)
	{
		super(context, decode("").intern(),
			null, 1);
		contextRef = new WeakReference<Context>(context);
	}

	/**
	 * Binds the combined key to a count query and returns true only when the first column is above
	 * zero. An empty cursor or an exception gives false, so saveValue then takes the insert path.
	 * The caller's database is left open.
	 */
	public static boolean exists(SQLiteDatabase db, String key, String keySub)
	{
		Cursor c = null;
		try
		{
			c = db.rawQuery(decode("").intern(),
					new String[]{buildKey(key, keySub)});
			if (c.moveToFirst())
			{
				int count = c.getInt(0);
				return count > 0;
			}
		} catch (Exception ex)
		{

		} finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return false;
	}

	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		db.execSQL(decode("").intern());
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL(decode("").intern());
		db.execSQL(decode("").intern());
	}

	/**
	 * 读取值
	 * 
	 * @param key
	 *            key
	 * @param keySub
	 *            子Key
	 * @return 字符串值
	 */
	public final String readValue(String key, String keySub)
	{
		SQLiteDatabase db = null;
		Cursor c = null;
		String result = null;
		try
		{
			db = getReadableDatabase();
			// The cursor and database are closed before decryption. Query errors yield null, but
			// an exception from aesCipher reaches the caller.
			c = db.rawQuery(
					decode("").intern(),
					new String[] { buildKey(key, keySub) });
			if (c.moveToFirst())
			{
				result = c.getString(0);
			}
		} catch (Exception ex)
		{

		} finally
		{
			if (c != null)
			{
				c.close();
			}
			if (db != null && db.isOpen())
			{
				db.close();
			}
		}
		if (!TextUtils.isEmpty(result))
		{
			result = AppUtil2.aesCipher(Cipher.DECRYPT_MODE, result, DeviceInfo.getDeviceKey(contextRef.get()));
		}
		return result;
	}

	/**
	 * Every lookup, update, insert and delete goes through this, so they all match the same stored
	 * key.
	 */
	public static String buildKey(String key, String keySub)
	{
		return CacheKeys.joinKey(key, keySub);
	}

	/**
	 * 更新已有的数据
	 * 
	 * @param db
	 *            数据库
	 * @param key
	 *            key值
	 * @param keySub
	 *            subKey值
	 * @param data
	 *            数据值
	 * @param time
	 *            时间值
	 */
	public final void updateValue(SQLiteDatabase db, String key, String keySub, String data, String time)
	{
		// Argument order (encrypted data, time, key) must match the placeholders of the decoded
		// statement.
		Object[] args = new Object[] { AppUtil2.aesCipher(Cipher.ENCRYPT_MODE, data, DeviceInfo.getDeviceKey(contextRef.get())), time,
				buildKey(key, keySub) };

		db.execSQL(decode("").intern(), args);
	}

	/**
	 * 保存值到缓存，超出限制时删除多余的旧条目
	 * 
	 * @param key
	 *            key
	 * @param keySub
	 *            子Key
	 * @param data
	 *            缓存的值
	 * @param time
	 *            缓存的时间
	 */
	public final void saveValue(String key, String keySub, String data, String time)
	{
		SQLiteDatabase db = null;
		try
		{
			db = getWritableDatabase();
			// An update leaves the row count unchanged, so only the insert path trims.
			if (exists(db, key, keySub))
			{
				updateValue(db, key, keySub, data, time);
			} else
			{
				String itemKey = buildKey(key, keySub);
				String encryptedData = AppUtil2.aesCipher(Cipher.ENCRYPT_MODE, data, DeviceInfo.getDeviceKey(contextRef.get()));
				db.execSQL(decode("").intern(), new Object[] { itemKey, encryptedData,
						time });
				Cursor c = db.rawQuery(decode("").intern(), null);
				if (c.getCount() > LIMIT_CACHE)
				{
					// With 16 rows, limit is 2. The loop stores rows 0 and 1 and stops once index
					// reaches limit.
					int limit = c.getCount() - LIMIT_CACHE;
					String[] expiredKeys = new String[limit];
					int index = 0;
					if (c.moveToFirst())
					{
						do
						{
							expiredKeys[index] = c.getString(0);
							index++;
						} while (c.moveToNext() && limit > index);
					}
					// Closed before the deletes so the cursor is not open while rows change.
					c.close();
					for (int i = 0; i < limit; i++)
					{
						String expiredBucketKey = expiredKeys[i];
						// Empty slots are skipped, and each delete has its own try so one failure
						// does not stop the rest.
						if (!TextUtils.isEmpty(expiredBucketKey))
						{
							try
							{
								db.delete(decode("").intern(), decode("").intern(), new String[] { expiredBucketKey });
							} catch (Exception ex)
							{

							}
						}
					}
				} else
				{
					c.close();
				}
			}
		} catch (Exception ex)
		{

		} finally
		{
			if (db != null && db.isOpen())
			{
				db.close();
			}
		}
	}

	/**
	 * 读取未解密的原始值
	 * 
	 * @param keyPrefix
	 *            key
	 * @param keySubPrefix
	 *            子Key
	 * @return 原始值
	 */
	public final String readRaw(String keyPrefix, String keySubPrefix)
	{
		// Same query flow as readValue but without decryption, so it returns the encrypted text.
		SQLiteDatabase db = null;
		Cursor c = null;
		String result = null;
		try
		{
			db = getReadableDatabase();
			c = db.rawQuery(
					decode("").intern(),
					new String[] { buildKey(keyPrefix, keySubPrefix) });
			if (c.moveToFirst())
			{
				result = c.getString(0);
			}
		} catch (Exception ex)
		{

		} finally
		{
			if (c != null)
			{
				c.close();
			}
			if (db != null && db.isOpen())
			{
				db.close();
			}
		}
		return result;
	}

	/**
	 * 简单的解码
	 */
	private static String decode(String src)
	{
		// Each char is XORed with one of three constants chosen by position mod 4, and every
		// fourth is bitwise complemented; the cast keeps the low 16 bits.
		StringBuilder sb = new StringBuilder();
		final char[] c = src.toCharArray();
		for (int i = 0; i < c.length; i++)
		{
			switch (i % 4)
			{
				case 0:
					sb.append((char) (c[i] ^ 0xbfb54811));
					break;
				case 1:
					sb.append((char) (c[i] ^ 0xfde32005));
					break;
				case 2:
					sb.append((char) (c[i] ^ 0x113fdff2));
					break;
				default:
					sb.append((char) (~c[i]));
					break;
			}
		}
		return sb.toString();
	}
}
