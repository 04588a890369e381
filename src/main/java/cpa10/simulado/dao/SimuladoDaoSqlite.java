/*
 * Stores and reads rows of the simulado table through an SQLite database taken from the helper
 * passed to each method. Each method opens a writable database, runs one insert, update, delete or
 * query, rewraps any failure in a plain Exception and closes the database in finally. No
 * connection or state is kept between calls. The active flag is stored as the one-letter value of
 * EnumSimNao.
 */
package cpa10.simulado.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cpa10.simulado.bean.Simulado;
import cpa10.simulado.enums.EnumSimNao;
import cpa10.simulado.helper.CpaDezOpenHelper;

public class SimuladoDaoSqlite {

	public SimuladoDaoSqlite() {
	}

	/**
	 * A null where clause makes the update apply to every row, so afterwards no row is marked
	 * active.
	 */
	public void setarTodosSimuladosComoInativo(CpaDezOpenHelper cpaDezOpenHelper) throws Exception {
		SQLiteDatabase sqliteDatabase = cpaDezOpenHelper.getWritableDatabase();
		String whereClause = null;
		String[] whereArgs = null;
		try {
			ContentValues cv = new ContentValues();
			// "N" equals the value of EnumSimNao.NAO, so rows read back later map to NAO.
			cv.put("simuladoAtivo", "N");
			sqliteDatabase.update("simulado", cv, whereClause, whereArgs);
		} catch (Exception e) {
			throw new Exception(e);
		} finally {
			sqliteDatabase.close();
		}
	}

	public void deletarSimulados(CpaDezOpenHelper cpaDezOpenHelper) throws Exception {
		SQLiteDatabase sqliteDatabase = cpaDezOpenHelper.getWritableDatabase();
		String whereClause = null;
		String[] whereArgs = null;
		try {
			// A null where clause removes every row of the table.
			sqliteDatabase.delete("simulado", whereClause, whereArgs);
		} catch (Exception e) {
			throw new Exception(e);
		} finally {
			sqliteDatabase.close();
		}
	}

	/**
	 * Changes only simuladoAtivo of the row with the given _id and returns the affected row count,
	 * for example 1 when the id exists and 0 when it does not; a null id or flag throws inside the
	 * try and comes back wrapped.
	 */
	public Integer alterarSimulado(CpaDezOpenHelper cpaDezOpenHelper,
			final Simulado simulado) throws Exception {
		SQLiteDatabase sqliteDatabase = cpaDezOpenHelper.getWritableDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("simuladoAtivo", simulado.getAtivo().getValor());
			int linhasAfetadas = sqliteDatabase.update("simulado", cv,
					" _id = ?", new String[] { simulado.getId().toString() });
			return Integer.valueOf(linhasAfetadas);
		} catch (Exception e) {
			throw new Exception(e);
		} finally {
			sqliteDatabase.close();
		}
	}

	/**
	 * SQLite assigns _id, and insert returns that new row id, or -1 when the insert fails without
	 * throwing.
	 */
	public Long incluir(final Simulado simulado, CpaDezOpenHelper cpaDezOpenHelper)
			throws Exception {
		SQLiteDatabase sqliteDatabase = cpaDezOpenHelper.getWritableDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("nome", simulado.getDescricao());
			cv.put("simuladoAtivo", simulado.getAtivo().getValor());
			return Long.valueOf(sqliteDatabase.insert(
					"simulado", null, cv));
		} catch (Exception e) {
			throw new Exception(e);
		} finally {
			sqliteDatabase.close();
		}
	}

	/**
	 * Matches on _id alone, whatever the stored flag, and returns null when no row has that id.
	 */
	public Simulado buscaSimuladoAtivoPorId(final CpaDezOpenHelper cpaDezOpenHelper, final Long idSimulado)
			throws Exception {
		final SQLiteDatabase sqliteDatabase;
		Cursor cursor = null;
		sqliteDatabase = cpaDezOpenHelper.getWritableDatabase();
		String sql = "select _id, nome, simuladoAtivo from simulado  where _id = ? limit 1 ;";
		try {
			cursor = sqliteDatabase.rawQuery(sql, new String[] {idSimulado.toString()});
			Simulado simulado = null;
			// With limit 1 the loop runs at most once; an empty cursor leaves simulado null.
			while (cursor.moveToNext()) {
				simulado = new Simulado();
				simulado.setId(cursor.getLong(0));
				simulado.setDescricao(cursor.getString(1));
				// Any stored value other than "S", including null, maps to NAO.
				simulado.setAtivo(EnumSimNao.SIM.getValor().equals(cursor.getString(2)) ? 
						EnumSimNao.SIM : EnumSimNao.NAO);
			}
			return simulado;
		} catch (Exception e) {
			throw new Exception(e);
		} finally {
			sqliteDatabase.close();
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns the first row whose flag is 'S', or null when none is active; with no order by,
	 * which active row comes first is not fixed.
	 */
	public Simulado buscaSimuladoAtivo(CpaDezOpenHelper cpaDezOpenHelper) throws Exception {
		final SQLiteDatabase sqliteDatabase;
		Cursor cursor = null;
		sqliteDatabase = cpaDezOpenHelper.getWritableDatabase();
		// The literal 'S' must stay equal to the value of EnumSimNao.SIM or active rows will not
		// be found.
		String sql = "select _id, nome, simuladoAtivo from simulado  where simuladoAtivo = 'S' limit 1 ;";
		try {
			cursor = sqliteDatabase.rawQuery(sql, null);
			Simulado simulado = null;
			while (cursor.moveToNext()) {
				simulado = new Simulado();
				simulado.setId(cursor.getLong(0));
				simulado.setDescricao(cursor.getString(1));
				simulado.setAtivo(EnumSimNao.SIM.getValor().equals(cursor.getString(2)) ? 
						EnumSimNao.SIM : EnumSimNao.NAO);
			}
			return simulado;
		} catch (Exception e) {
			throw new Exception(e);
		} finally {
			sqliteDatabase.close();
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
