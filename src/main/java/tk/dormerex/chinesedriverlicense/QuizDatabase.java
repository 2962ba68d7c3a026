/*
 * Wraps the SQLite database "cdl.db" at version 1, which SQLiteAssetHelper copies from the app's
 * assets. Table cdl holds the questions and their favorite flag, and table answers holds one row
 * per recorded answer. One readable database and one query builder are shared by all methods; each
 * query resets the builder's tables first. Every cursor is returned already moved to its first
 * row.
 */
package tk.dormerex.chinesedriverlicense;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class QuizDatabase extends SQLiteAssetHelper {
    /**
     * Field initializers run after the super constructor returns, so the helper is already
     * configured when the database is opened here.
     */
    private SQLiteDatabase db = getReadableDatabase();
    private SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

    public QuizDatabase(Context context) {
        super(context, "cdl.db", null, 1);
    }

    public Cursor getStatistics() {

        String[] kolommen ={"correct", "count(*) as total"};
        String tables = "answers";
        queryBuilder.setTables(tables);
        String where = null;

        // now select
        Cursor myCursor;
        // Groups answer rows by their stored score, giving one row per distinct value with its
        // count in the alias total.
        myCursor = queryBuilder.query(db, kolommen, where, null, "correct", null ,null, null);
        myCursor.moveToFirst();
        return myCursor;
    }

    public Cursor getQuestions(int questionAmount, boolean random, String category) {
        // SUM(correct) adds up the scores of all answers to a question; for example, two correct
        // and one wrong give 1. A question with no answers gets NULL through the left join.
        String[] kolommen ={"cdl.id", "question", "image", "answer_possibilities", "answer_correct", "SUM(correct) as punteggio", "favorite"};
        // Lowest score first, so the least-mastered questions come first; SQLite sorts NULL first
        // in ascending order, so questions never answered lead. random() only breaks ties.
        String sorting = "SUM(correct) ASC";
        if (random) {
            sorting += ", random()";
        }
        String where = "";
        String[] whereArgs = null;
        // A non-empty category adds a bound filter; otherwise questions from every category are
        // eligible.
        if (!category.isEmpty()) {
            where = "category = ?";
            whereArgs = new String[]{category};
        }
        String tables = "cdl LEFT JOIN answers ON cdl.id = answers.cdl_id";

        queryBuilder.setTables(tables);

        // now select
        Cursor myCursor;
        // Grouping by question folds the joined answer rows into one row per question; the limit
        // is questionAmount passed as text.
        myCursor = queryBuilder.query(db, kolommen, where, whereArgs, "cdl.id, question", null, sorting, "" + questionAmount);

        myCursor.moveToFirst();

        return myCursor;
    }

    public void saveAnswer(int questionId, int correct) {
        ContentValues values = new ContentValues();
        values.put("cdl_id", questionId);
        values.put("correct", correct);
        db.insert("answers", null, values);
    }

    public void clearAnswers() {
        db.delete("answers", null, null);
    }

    public void setFavorite(int questionId, int favorite) {
        ContentValues values = new ContentValues();
        values.put("favorite", favorite);
        // The id is concatenated into the clause rather than bound; this is an int parameter.
        db.update("cdl", values, "id=" + questionId, null);
    }

    public Cursor getBookmarks() {
        String[] kolommen={"id", "question", "image", "answer_possibilities", "answer_correct", "favorite"};
        String where = "favorite = 1";
        String tables = "cdl";

        queryBuilder.setTables(tables);

        // Nu selecteren
        Cursor myCursor;
        // Rows with favorite set to 1, with no ordering clause or limit.
        myCursor = queryBuilder.query(db, kolommen, where, null, "cdl.id, question", null ,null, null);

        myCursor.moveToFirst();

        return myCursor;
    }
}
