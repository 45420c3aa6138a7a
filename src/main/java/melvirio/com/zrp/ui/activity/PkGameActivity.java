/*
 * Runs a question-by-question quiz against an opponent. getQuestion fetches one question and lists
 * its answers. Tapping a row sends that row's position as the answer, and answer then shows the
 * running score. While the server's isFinish is not 1, answer calls getQuestion for the next
 * question. Once it is 1, the answers are hidden and the winner and the play-again button are
 * shown.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.QABean;
import melvirio.com.zrp.model.QAPKGameResultBean;
import melvirio.com.zrp.model.response.GetQuestionBeanResponse;
import melvirio.com.zrp.model.response.GetRightAnswerResponse;
import melvirio.com.zrp.service.UserService;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

/**
 * The PK game of the room the server made: each question with its answers, the picked answer's
 * place sent back and the score shown. When the game is over it shows who won and a button that
 * returns the stake's result code (5 for the free game), which PkGameRoomActivity plays again.
 */
public class PkGameActivity extends BaseActivity {
    private Context mContext;
    private TextView text_score;
    private TextView text_question;
    private TextView text_winner;
    private ListView list_answer;
    private Button btn_again;
    private QABean question;
    /**
     * Taken from the "num" extra and 0 when the extra is absent; it is returned as the result
     * code, with 0 mapped to 5.
     */
    private int num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pkgame);
        initView();
        num = getIntent().getIntExtra("num", 0);
        // initView runs first so the views and the list listener exist before the question
        // callback fills them.
        getQuestion();
    }

    private void initView() {
        mContext = this;
        text_score = findViewById(R.id.text_score);
        text_question = findViewById(R.id.text_question);
        text_winner = findViewById(R.id.text_winner);
        list_answer = findViewById(R.id.list_answer);
        list_answer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position, counted from 0 in the order of question.getAnswer(), is sent
                // as the answer id.
                answer(position);
            }
        });
        btn_again = findViewById(R.id.btn_again);
        btn_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a game started with num 3 finishes with result 3; one started without
                // the extra finishes with 5.
                setResult(num == 0 ? 5 : num);
                finish();
            }
        });
    }

    private void getQuestion() {
        RequestApiData.getQuestionContent(new DisposeDataListener<GetQuestionBeanResponse>() {
            @Override
            public void onSuccess(GetQuestionBeanResponse responseObj) {
                // With no data, the previous question and its answers stay on screen.
                if (responseObj.data != null) {
                    question = responseObj.data;
                    text_question.setText(question.getQuestion());
                    list_answer.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, question.getAnswer()));
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    private void answer(int answerid) {
        RequestApiData.getAnswer(question.getId(), answerid, new DisposeDataListener<GetRightAnswerResponse>() {
            @Override
            public void onSuccess(GetRightAnswerResponse responseObj) {
                QAPKGameResultBean result = responseObj.data;
                // Example: 2 wins against 1 reads "我 2 : 1 对方".
                text_score.setText("我 " + result.getMyWinCount() + " : " + result.getOtherWinCount() + " 对方");
                if (result.getIsFinish() == 1) {
                    list_answer.setVisibility(View.GONE);
                    // The winner id is first compared with the logged-in user. An id of 0 means a
                    // draw, and any other id means the opponent won.
                    text_winner.setText(result.getWinUid() == UserService.getLoginUserId() ? "你赢了"
                            : result.getWinUid() == 0 ? "平局" : "对方赢了");
                    btn_again.setVisibility(View.VISIBLE);
                } else {
                    // If the game is not finished, the next question replaces the current one and
                    // its answer list.
                    getQuestion();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }
}
