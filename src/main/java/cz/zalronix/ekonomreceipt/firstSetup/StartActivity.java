/*
 * Offers the first-setup choice between an online account and a purely local setup. "Yes" only
 * opens LoginActivity. "No" builds a default agenda, an admin user and an access record that links
 * them, stores all three through the Room DAOs, and then opens LocalSetupActivity.
 */
package cz.zalronix.ekonomreceipt.firstSetup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Access;
import cz.zalronix.ekonomreceipt.database.entities.Agenda;
import cz.zalronix.ekonomreceipt.database.entities.User;
import cz.zalronix.ekonomreceipt.ekonomOnline.LoginActivity;

public class StartActivity extends AppCompatActivity {

    Button btnYes, btnNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        btnYes = findViewById(R.id.btn_yes);
        btnNo = findViewById(R.id.btn_no);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });

        // Local path: the three rows are created and linked here, so LocalSetupActivity starts
        // with an agenda and an admin user already in the database.
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*
                Defaultní agenda
                 */
                AppDatabase db = AppDatabase.getAppDatabase(StartActivity.this);

                User user = new User();
                Access access = new Access();
                Agenda agenda = new Agenda();

                //Agenda
                agenda.setName("Agenda");

                user.setAdmin(true);
                user.setEOL(false);
                // The cross-links use the ids that the new objects hold at this point, since none
                // of them has been inserted yet.
                user.setAccessId(access.getId());

                access.setAgendaId(agenda.getId());
                access.setUserId(user.getId());

                // Rows are written in the order agenda, access, user, each through its own DAO and
                // on the UI thread that runs onClick.
                db.agendaDao().insert(agenda);
                db.accessDao().insert(access);
                db.userDao().insert(user);

                Intent intent = new Intent(StartActivity.this, LocalSetupActivity.class);
                startActivity(intent);
            }
        });
    }
}
